package peter.skydev.dama;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that shows notation images, patch overlays and a step-by-step tutorial. Its state lives
 * in the private preferences file "demo_dama", so it can be rebuilt after the activity is
 * recreated.
 */
public class DAMA extends Activity implements View.OnClickListener {
    Button bDamaMas, buttonNotacion;
    private ShowcaseView showcaseView;
    String usoTV, notasString = "alfabetica", uso;
    ImageView imD, imParche1, imParche2, imParche3, imParche4, imParche5, imParche6, imParche7, imParche8, imParche9, imParche10, imParche11, imParche12;
    TextView tvUsos, tvDescripcionUso;
    JSONArray jsonArray = new JSONArray();
    JSONArray jsonArrayAvanzado2 =jsonArrayAvanzado;
    ImageView imgTuto, imNotas;
    /**
     * cont starts at 1 here, but updateDataForOrientation falls back to 0 when nothing has been
     * saved yet.
     */
    int cont = 1, position=0;
    /**
     * Tutorial step index. It is read before it is incremented, so case N runs on the (N+1)th
     * click.
     */
    private int counter = 0;

    @Override
    public void onClick(View v) {

        // Each click advances the tutorial to the next showcase step
        switch (counter) {
            case 0:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.tuto2)), true);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle2));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem2));
                break;

            case 1:

                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.tuto3)), true);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle3));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem3));
                break;

            case 2:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.buttonUsos)), true);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle4));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem4));
                break;
            case 3:

                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.buttonNotas)), true);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle5));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem5));
                break;
            case 4:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.textUso)), true);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle6));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem6));

                break;
            case 5:

                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.buttonNotacion)), true);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle7));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem7));
                break;
            case 6:

                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.buttonDamaMas)), true);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle8));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem8));
                break;

            case 7:

                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.textViewDescriptionUseDama)), true);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle9));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem9));

                break;
            case 8:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.rotateCW)), true);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle10));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem10));
                break;

            case 9:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.imgTutorial)), true);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle11));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem11));

                break;

            case 10:

                // The last message points at no view.
                showcaseView.setTarget(Target.NONE);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle12));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem13));

                break;
            case 11:
                showcaseView.hide();
                // The activity is finished and started again from its own intent with an added
                // "uso" extra, which ends the tutorial with a fresh instance.
                finish();
                startActivity(getIntent().putExtra("uso", getResources().getString(R.string.damaUsosEs1)));

                break;

        }
        // Once counter passes 11, no case matches and clicks only keep raising the counter.
        counter++;

    }

    /**
     * Requires uso and usoTV to be non-null; equals is called on both.
     */
    private void changeImages() {
        // Drawable name is built from parts, e.g. notasString "alfabetica" with cont 1 gives
        // "notasalfabetica1". getIdentifier returns 0 when no drawable has that name.
        int resID = getResources().getIdentifier("notas" + notasString + cont, "drawable", getPackageName());
        imNotas.setImageResource(resID);
        // Only "transporte" has a variant per notation, e.g. "transportealfabetica". Other uses
        // name the drawable directly, such as the default "generico".
        if (uso.equals("transporte")) {
            int resD = getResources().getIdentifier(uso + notasString, "drawable", getPackageName());
            imD.setImageResource(resD);
        } else {
            int resD = getResources().getIdentifier(uso, "drawable", getPackageName());
            imD.setImageResource(resD);
        }
        Log.d("LOLOLO", "4" + usoTV);
        if (usoTV.equals(getResources().getString(R.string.damaUsos2))
                || usoTV.equals(getResources().getString(R.string.damaUsos5))
                ) {
            buttonNotacion.setVisibility(View.VISIBLE);
        } else {
            buttonNotacion.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the button's layout space, unlike the GONE used for buttonNotacion
        // above.
        if (usoTV.equals(getResources().getString(R.string.damaUsos1))) {
            bDamaMas.setVisibility(View.INVISIBLE);
        } else {
            bDamaMas.setVisibility(View.VISIBLE);
        }


        tvUsos.setText(usoTV);

        // Every image change is persisted at once, so recreating the activity restores the same
        // screen.
        saveDataForOrientation();
    }


    private void saveDataForOrientation() {

        Log.d("Main", "SaveData");
        SharedPreferences prefs = getSharedPreferences("demo_dama", MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();


        e.putInt("cont", cont);
        e.putInt("position", position);
        e.putString("notasString", notasString);
        e.putString("usoTV", usoTV);
        e.putString("uso", uso);


        // commit writes synchronously, so a following read of "demo_dama" sees these values.
        e.commit();


    }

    /**
     * ID must be 1 to 12 to pick a key. Any other ID writes nothing but still commits. loadParches
     * shows a patch only when its value is exactly 1.
     */
    private void saveDataForParche(int ID, int value) {
        SharedPreferences prefs = getSharedPreferences("demo_dama", MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        switch (ID) {
            case 1:
                e.putInt("imParche1", value);
                break;
            case 2:
                e.putInt("imParche2", value);
                break;
            case 3:
                e.putInt("imParche3", value);
                break;
            case 4:
                e.putInt("imParche4", value);
                break;
            case 5:
                e.putInt("imParche5", value);
                break;
            case 6:
                e.putInt("imParche6", value);
                break;
            case 7:
                e.putInt("imParche7", value);
                break;
            case 8:
                e.putInt("imParche8", value);
                break;
            case 9:
                e.putInt("imParche9", value);
                break;
            case 10:
                e.putInt("imParche10", value);
                break;
            case 11:
                e.putInt("imParche11", value);
                break;
            case 12:
                e.putInt("imParche12", value);
                break;

        }
        e.commit();
    }

    /**
     * Zero hides every patch on the next loadParches.
     */
    private void saveDataForParcheDelete() {
        SharedPreferences prefs = getSharedPreferences("demo_dama", MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("imParche1", 0);
        e.putInt("imParche2", 0);
        e.putInt("imParche3", 0);
        e.putInt("imParche4", 0);
        e.putInt("imParche5", 0);
        e.putInt("imParche6", 0);
        e.putInt("imParche7", 0);
        e.putInt("imParche8", 0);
        e.putInt("imParche9", 0);
        e.putInt("imParche10", 0);
        e.putInt("imParche11", 0);
        e.putInt("imParche12", 0);

        e.commit();
    }


    protected void updateDataForOrientation() {
        SharedPreferences prefs = getSharedPreferences("demo_dama", MODE_PRIVATE);


        Log.d("Main", "LoadData");
        // These fields must be loaded before changeImages, which reads them and writes them
        // straight back.
        cont = prefs.getInt("cont", 0);
        notasString = prefs.getString("notasString", "alfabetica");
        usoTV = prefs.getString("usoTV", getResources().getString(R.string.damaUsos1));
        Log.d("LOLOLO", "5" + usoTV);
        uso = prefs.getString("uso", "generico");
        position=prefs.getInt("position", 0);
        // Description key is usoTV with spaces removed and only ó and é folded, e.g. "Acción
        // común" gives "damaUsosDescriptionAccioncomun". An unmatched name yields id 0, and
        // setText then throws Resources.NotFoundException.
        int resID = (getResources().getIdentifier("damaUsosDescription" + usoTV.replace(" ", "").replace("ó", "o").replace("é", "e"), "string", getPackageName()));
        tvDescripcionUso.setText(resID);
        changeImages();
        try {
            // Position 0 leaves the button text unchanged. In jsonArray, entry 0 has an empty
            // "Acorde".
            if (usoTV.equals(getResources().getString(R.string.damaUsos5))&&position!=0) {
                // An index past the end of the array throws JSONException, which is logged below.
                // The button then keeps its old text.
                buttonNotacion.setText(jsonArrayAvanzado2.getJSONObject(position).getString("Nombre") + " <-> " + jsonArrayAvanzado2.getJSONObject(position).getString("Acorde"));
            }
            else
            if (usoTV.equals(getResources().getString(R.string.damaUsos2))&&position!=0) {
                buttonNotacion.setText(jsonArray.getJSONObject(position).getString("Nombre") + " <-> " + jsonArray.getJSONObject(position).getString("Acorde"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Only the first use keeps imgTuto at its current visibility. Nothing here hides it again.
        if (!usoTV.equals(getResources().getString(R.string.damaUsos1))) {

            imgTuto.setVisibility(View.VISIBLE);
        }
        loadParches();

    }

    private void loadParches() {
        SharedPreferences prefs = getSharedPreferences("demo_dama", MODE_PRIVATE);
        // A missing key reads as 0, so patches start hidden.
        imParche1.setVisibility(prefs.getInt("imParche1", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
        imParche2.setVisibility(prefs.getInt("imParche2", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
        imParche3.setVisibility(prefs.getInt("imParche3", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
        imParche4.setVisibility(prefs.getInt("imParche4", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
        imParche5.setVisibility(prefs.getInt("imParche5", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
        imParche6.setVisibility(prefs.getInt("imParche6", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
        imParche7.setVisibility(prefs.getInt("imParche7", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
        imParche8.setVisibility(prefs.getInt("imParche8", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
        imParche9.setVisibility(prefs.getInt("imParche9", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
        imParche10.setVisibility(prefs.getInt("imParche10", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
        imParche11.setVisibility(prefs.getInt("imParche11", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
        imParche12.setVisibility(prefs.getInt("imParche12", 0) == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds 25 entries: index 0 has an empty chord, and index N (1 to 24) pairs notacionNb with
     * notacionNa. Each call appends, so position matches the notation number only if this runs
     * once per instance.
     */
    private void loadJson() {

        try {
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion0)).put("Acorde", ""));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion1b)).put("Acorde", getString(R.string.notacion1a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion2b)).put("Acorde", getString(R.string.notacion2a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion3b)).put("Acorde", getString(R.string.notacion3a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion4b)).put("Acorde", getString(R.string.notacion4a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion5b)).put("Acorde", getString(R.string.notacion5a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion6b)).put("Acorde", getString(R.string.notacion6a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion7b)).put("Acorde", getString(R.string.notacion7a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion8b)).put("Acorde", getString(R.string.notacion8a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion9b)).put("Acorde", getString(R.string.notacion9a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion10b)).put("Acorde", getString(R.string.notacion10a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion11b)).put("Acorde", getString(R.string.notacion11a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion12b)).put("Acorde", getString(R.string.notacion12a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion13b)).put("Acorde", getString(R.string.notacion13a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion14b)).put("Acorde", getString(R.string.notacion14a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion15b)).put("Acorde", getString(R.string.notacion15a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion16b)).put("Acorde", getString(R.string.notacion16a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion17b)).put("Acorde", getString(R.string.notacion17a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion18b)).put("Acorde", getString(R.string.notacion18a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion19b)).put("Acorde", getString(R.string.notacion19a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion20b)).put("Acorde", getString(R.string.notacion20a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion21b)).put("Acorde", getString(R.string.notacion21a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion22b)).put("Acorde", getString(R.string.notacion22a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion23b)).put("Acorde", getString(R.string.notacion23a)));
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion24b)).put("Acorde", getString(R.string.notacion24a)));

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
