package peter.skydev.dama;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import peter.skydev.dama.usos.Acordes;
import peter.skydev.dama.usos.Armonizacion;
import peter.skydev.dama.usos.EscalaMayor;
import peter.skydev.dama.usos.EscalaParalela;
import peter.skydev.dama.usos.SistemaModal;
import peter.skydev.dama.usos.Transporte;

public class DAMA extends Activity implements View.OnClickListener {

    ImageView imD, imNotas, rotateCW, rotateCCW;
    ImageView imParche1, imParche2, imParche3, imParche4, imParche5, imParche6;
    ImageView imParche7, imParche8, imParche9, imParche10, imParche11, imParche12;
    RelativeLayout l;
    Button buttonUsos, buttonNotas, buttonNotacion, bDamaMas;
    TextView tvUsos, tvDescripcionUso;
    TextView bTittle;
    /**
     * Index into jsonArray, taken from the "notacion" extra.
     */
    int notacion = 0;
    String[] usosArray, usosArrayEs, notasArray, notasArrayEs;

    ImageView imgTuto;
    String uso, usoTV;
    /**
     * Disc position, 1 to 12.
     */
    int cont = 1;
    boolean rotationFinished = true;

    /**
     * Taps received while a step was animating, replayed one at a time.
     */
    int CWClicks = 0;
    int CCWClicks = 0;

    /**
     * Duration in ms of each half of a rotation step: 350 normally, 200 while replaying queued
     * taps.
     */
    int totalSpeedRotation = 350;
    public static final int actMode = Activity.MODE_PRIVATE;
    int blocked = 0;
    int bought = 0;
    /**
     * Index of the last chosen notation in the list it was picked from.
     */
    int position = 0;
    final String[] tutoVideoList = {"Genérico", "Acordes"};
    JSONArray jsonArray = new JSONArray();
    JSONArray jsonArrayAvanzado = new JSONArray();
    /**
     * Starts as the same object as jsonArrayAvanzado. The search filter replaces it with a new
     * array.
     */
    JSONArray jsonArrayAvanzado2 = jsonArrayAvanzado;
    final ArrayList<String> notacionArray = new ArrayList<String>();
    Map<String, ImageView> map = new HashMap<String, ImageView>();

    String notasString = "alfabetica";
    public static final String MYPREFSID = "demo_dama";

    private int counter = 0;
    private AdMobHelper adMob;
    private ShowcaseView showcaseView;
    boolean firstTime;



    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dam);

        updateFromSavedState();

        // Default use key: lower-cased, spaces removed, ó and é turned into o and e, so "Escala
        // Mayor" becomes "escalamayor". Every write to uso applies the same steps so the keys
        // match.
        uso = getResources().getString(R.string.damaUsosEs1).toLowerCase().replace(" ", "").replace("ó", "o").replace("é", "e");
        usoTV = getResources().getString(R.string.damaUsos1);

        Log.d("LOLOLO", "1" + usoTV);

        if(firstTime){
            showcaseView = new ShowcaseView.Builder(this, true)
                    .setTarget(new ViewTarget(findViewById(R.id.tuto1)))
                    .setOnClickListener(this)
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .setContentTitle(getResources().getString(R.string.descripcionTitle1))
                    .setContentText(getResources().getString(R.string.descripcionItem1))
                    .build();
            // change button
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Puts the tutorial's button at the bottom centre.
            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // 16 dp in pixels: at density 2.0 the margin is 32 px.
            int margin = ((Number) (getResources().getDisplayMetrics().density * 16)).intValue();
            lps.setMargins(margin, margin, margin, margin);
            showcaseView.setButtonPosition(lps);
            showcaseView.setAlpha(0.6f);

            saveDataFirstTime();
        }

        // Both lists must be loaded before the intent extras are read and before any notation
        // dialog opens.
        loadJson();
        loadAdvancedJson();

        adMob = new AdMobHelper(DAMA.this);

        usosArray = new String[]{getResources().getString(R.string.damaUsos1), getResources().getString(R.string.damaUsos2)
                , getResources().getString(R.string.damaUsos3), getResources().getString(R.string.damaUsos4),
                getResources().getString(R.string.damaUsos5), getResources().getString(R.string.damaUsos6)
                , getResources().getString(R.string.damaUsos7)};
        usosArrayEs = new String[]{getResources().getString(R.string.damaUsosEs1), getResources().getString(R.string.damaUsosEs2)
                , getResources().getString(R.string.damaUsosEs3), getResources().getString(R.string.damaUsosEs4),
                getResources().getString(R.string.damaUsosEs5), getResources().getString(R.string.damaUsosEs6)
                , getResources().getString(R.string.damaUsosEs7)};

        notasArray = new String[]{getResources().getString(R.string.damaNotas1), getResources().getString(R.string.damaNotas2)};

        imD = (ImageView) findViewById(R.id.damaImageDisc);
        imNotas = (ImageView) findViewById(R.id.damaImageNotas);
        rotateCW = (ImageView) findViewById(R.id.rotateCW);
        rotateCCW = (ImageView) findViewById(R.id.rotateCCW);

        imParche1 = (ImageView) findViewById(R.id.damaImageParche1);
        imParche2 = (ImageView) findViewById(R.id.damaImageParche2);
        imParche3 = (ImageView) findViewById(R.id.damaImageParche3);
        imParche4 = (ImageView) findViewById(R.id.damaImageParche4);
        imParche5 = (ImageView) findViewById(R.id.damaImageParche5);
        imParche6 = (ImageView) findViewById(R.id.damaImageParche6);
        imParche7 = (ImageView) findViewById(R.id.damaImageParche7);
        imParche8 = (ImageView) findViewById(R.id.damaImageParche8);
        imParche9 = (ImageView) findViewById(R.id.damaImageParche9);
        imParche10 = (ImageView) findViewById(R.id.damaImageParche10);
        imParche11 = (ImageView) findViewById(R.id.damaImageParche11);
        imParche12 = (ImageView) findViewById(R.id.damaImageParche12);

        // Patches keyed by their field names.
        map.put("imParche1", imParche1);
        map.put("imParche2", imParche2);
        map.put("imParche3", imParche3);
        map.put("imParche4", imParche4);
        map.put("imParche5", imParche5);
        map.put("imParche6", imParche6);
        map.put("imParche7", imParche7);
        map.put("imParche8", imParche8);
        map.put("imParche9", imParche9);
        map.put("imParche10", imParche10);
        map.put("imParche11", imParche11);
        map.put("imParche12", imParche12);

        buttonUsos = (Button) findViewById(R.id.buttonUsos);
        buttonNotas = (Button) findViewById(R.id.buttonNotas);
        buttonNotacion = (Button) findViewById(R.id.buttonNotacion);
        tvUsos = (TextView) findViewById(R.id.textUso);
        tvDescripcionUso = (TextView) findViewById(R.id.textViewDescriptionUseDama);
        bDamaMas = (Button) findViewById(R.id.buttonDamaMas);
        bTittle = (TextView) findViewById(R.id.damaTitle);
        // Tapping the title acts as back.
        bTittle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgTuto = (ImageView) findViewById(R.id.imgTutorial);

        // notacion indexes jsonArray, so loadJson must already have run. An index with no object
        // raises JSONException and no notation is loaded.
        if (getIntent().hasExtra("notacion")) {
            notacion = getIntent().getExtras().getInt("notacion");
            try {
                loadNotation(jsonArray.getJSONObject(notacion));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (getIntent().hasExtra("uso")) {
            Bundle b = getIntent().getExtras();
            // Same normalisation as the default key.
            uso = b.getString("uso").toLowerCase().replace(" ", "").replace("ó", "o").replace("é", "e");
            // usoTV is the label compared against the damaUsos strings elsewhere. Without the
            // extra it falls back to damaUsosEs1.
            usoTV = b.getString("usoTV", getResources().getString(R.string.damaUsosEs1));

            Log.d("LOLOLO", "2" + usoTV);

            // The resource name is built from the raw extra with spaces and accents stripped but
            // case kept, e.g. "damaUsosDescription" plus "EscalaMayor".
            String savedUseDescription = "damaUsosDescription" + b.getString("uso").replace(" ", "").replace("ó", "o").replace("é", "e");
            tvDescripcionUso.setText(getResources().getIdentifier(savedUseDescription, "string", getPackageName()));
            imgTuto.setVisibility(View.VISIBLE);
        }

        // On recreation the saved state is restored instead of drawing from the defaults.
        if (savedInstanceState != null) {
            updateDataForOrientation();
        } else {
            changeImages();
        }


        rotateCW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one step animates at a time. Taps that arrive during a step are counted in
                // CWClicks and replayed when it ends.
                if (rotationFinished) {
                    rotationFinished = false;
                    // cont walks the twelve positions 1 to 12 and wraps from 12 back to 1.
                    if (cont == 12) {
                        cont = 1;
                    } else {
                        cont++;
                    }
                    imNotas.setRotation(0);
                    // First half of one step: the notes disc turns 14 degrees from rest over
                    // totalSpeedRotation ms. setFillAfter holds it there until the images are
                    // swapped.
                    RotateAnimation rotate = new RotateAnimation(0, 14,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    rotate.setDuration(totalSpeedRotation);
                    rotate.setFillAfter(true);
                    imNotas.startAnimation(rotate);

                    // After the first half ends, swap the images, then pre-rotate the view to -14
                    // and animate 0 to 14. The new image lands back at 0 degrees, so the disc
                    // seems to keep turning one way. A full step takes twice totalSpeedRotation,
                    // 700 ms at the default 350.
                    imNotas.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeImages();
                            imNotas.setRotation(-14);
                            RotateAnimation rotate = new RotateAnimation(0, 14,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            rotate.setDuration(totalSpeedRotation);
                            rotate.setFillAfter(true);
                            imNotas.startAnimation(rotate);

                            imNotas.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Queued taps in this direction run first, at the faster 200
                                    // ms per half-step. Once they run out the speed goes back to
                                    // 350 and queued opposite taps are replayed, one per step.
                                    rotationFinished = true;
                                    if(CWClicks != 0) {
                                        totalSpeedRotation = 200;
                                        CWClicks--;
                                        rotateCW.callOnClick();
                                    }
                                    else{
                                        totalSpeedRotation = 350;
                                        if(CCWClicks != 0) {
                                            CCWClicks--;
                                            rotateCCW.callOnClick();
                                        }
                                    }
                                }
                            }, totalSpeedRotation);
                        }
                    }, totalSpeedRotation);
                } else {
                    // A tap while a step is still animating is queued, not dropped.
                    CWClicks++;
                }
            }
        });

        rotateCCW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotationFinished) {
                    rotationFinished = false;
                    // Mirror of the clockwise step: cont wraps from 1 back to 12.
                    if (cont == 1) {
                        cont = 12;
                    } else {
                        cont--;
                    }
                    imNotas.setRotation(0);
                    RotateAnimation rotate = new RotateAnimation(0, -14,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    rotate.setDuration(totalSpeedRotation);
                    rotate.setFillAfter(true);
                    imNotas.startAnimation(rotate);
                    imNotas.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeImages();

                            // Pre-rotated by +14 so the -14 animation ends at rest, mirroring the
                            // clockwise case.
                            imNotas.setRotation(14);
                            RotateAnimation rotate = new RotateAnimation(0, -14,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            rotate.setDuration(totalSpeedRotation);
                            rotate.setFillAfter(true);
                            imNotas.startAnimation(rotate);
                            imNotas.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rotationFinished = true;
                                    // Same replay rule as clockwise, with the two directions
                                    // swapped.
                                    if(CCWClicks != 0) {
                                        totalSpeedRotation = 200;
                                        CCWClicks--;
                                        rotateCCW.callOnClick();
                                    }
                                    else{
                                        totalSpeedRotation = 350;
                                        if(CWClicks != 0) {
                                            CWClicks --;
                                            rotateCW.callOnClick();
                                        }
                                    }
                                }
                            }, totalSpeedRotation);
                        }
                    }, totalSpeedRotation);
                }
                else{
                    // Queued like CWClicks, replayed after the current step.
                    CCWClicks ++;
                }
            }
        });

        buttonUsos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DAMA.this);
                builder.setTitle(getResources().getString(R.string.damaDialog1Tittle));
                final ListView modeList = new ListView(DAMA.this);

                String[] stringArray = DAMA.this.usosArray;
                ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(DAMA.this, android.R.layout.simple_list_item_1, android.R.id.text1, stringArray);
                modeList.setAdapter(modeAdapter);

                builder.setView(modeList);
                final Dialog dialog = builder.create();

                modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // uso is normalised from the Spanish label, while usoTV keeps the
                        // displayed label.
                        DAMA.this.uso = usosArrayEs[position].toLowerCase().replace(" ", "").replace("ó", "o").replace("é", "e");
                        DAMA.this.usoTV = usosArray[position];

                        Log.d("LOLOLO", "3" + usoTV);

                        changeImages();
                        dialog.dismiss();

                        buttonNotacion.setText(getResources().getString(R.string.damaButtonNotacion));
                        String savedUseDescription = "damaUsosDescription" + DAMA.this.usosArrayEs[position].replace(" ", "").replace("ó", "o").replace("é", "e");
                        tvDescripcionUso.setText(getResources().getIdentifier(savedUseDescription, "string", getPackageName()));

                        // The tutorial icon is hidden for the first use and shown for all others.
                        if(DAMA.this.usosArray[position].contains(DAMA.this.getResources().getString(R.string.damaUsos1))){
                            imgTuto.setVisibility(View.GONE);
                        }
                        else{
                            imgTuto.setVisibility(View.VISIBLE);
                        }

                        // Clear parche
                        imParche1.setVisibility(View.INVISIBLE);
                        imParche2.setVisibility(View.INVISIBLE);
                        imParche3.setVisibility(View.INVISIBLE);
                        imParche4.setVisibility(View.INVISIBLE);
                        imParche5.setVisibility(View.INVISIBLE);
                        imParche6.setVisibility(View.INVISIBLE);
                        imParche7.setVisibility(View.INVISIBLE);
                        imParche8.setVisibility(View.INVISIBLE);
                        imParche9.setVisibility(View.INVISIBLE);
                        imParche10.setVisibility(View.INVISIBLE);
                        imParche11.setVisibility(View.INVISIBLE);
                        imParche12.setVisibility(View.INVISIBLE);

                        // Changing use clears and saves every patch, then resets the chosen
                        // notation to the first entry before saving.
                        saveDataForParcheDelete();


                        DAMA.this.position = 0;
                        saveDataForOrientation();

                    }
                });
                dialog.show();
            }
        });

        buttonNotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DAMA.this);

                builder.setTitle(getResources().getString(R.string.damaDialog1Tittle));
                final ListView modeList = new ListView(DAMA.this);

                String[] stringArray = DAMA.this.notasArray;
                ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(DAMA.this, android.R.layout.simple_list_item_1, android.R.id.text1, stringArray);
                modeList.setAdapter(modeAdapter);

                builder.setView(modeList);
                final Dialog dialog = builder.create();

                modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // Row 0 selects "latina" and row 1 "alfabetica", matching the two
                        // notasArray entries.
                        if(position == 0){
                            DAMA.this.notasString = "latina";
                        }
                        else if(position == 1){
                            DAMA.this.notasString = "alfabetica";
                        }

                        changeImages();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });



        buttonNotacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Use 5 gets the advanced notation list with a search box. Every other use gets
                // the plain list from jsonArray.
                if(usoTV.equals(getResources().getString(R.string.damaUsos5))){
                    try {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(DAMA.this);
                        builder.setTitle(getResources().getString(R.string.damaDialog2Tittle));
                        final ArrayList<String> notacionArray = new ArrayList<String>();
                        // Each dialog starts with jsonArrayAvanzado2 as the full advanced list.
                        // The search filter swaps in the matching subset, so adapter row i and
                        // object i stay aligned for getView and the click handler.
                        jsonArrayAvanzado2 = jsonArrayAvanzado;
                        for (int i = 0; i < jsonArrayAvanzado.length(); i++) {
                            try {
                                notacionArray.add(jsonArrayAvanzado2.getJSONObject(i).getString("Nombre"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        final ListView modeList = new ListView(DAMA.this);

                        LayoutInflater inflater = LayoutInflater.from(DAMA.this);
                        View dialogLayout = inflater.inflate(R.layout.custom_dialog, null);

                        final ListView lv = (ListView) dialogLayout.findViewById(R.id.List);
                        EditText et = (EditText) dialogLayout.findViewById(R.id.EditBox);

                        final ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(DAMA.this, R.layout.list_item,
                                R.id.textAcordes1, notacionArray){
                            @Override
                            public View getView(final int position, View convertView, ViewGroup parent) {

                                // Let the adapter handle setting up the row views
                                View v = super.getView(position, convertView, parent); // This line sets up the row view

                                TextView title = (TextView) v.findViewById(R.id.textAcordes1);
                                TextView description = (TextView) v.findViewById(R.id.textAcordes2);

                                title.setTextSize(18.0f);
                                description.setTextSize(14.0f);

                                try {
                                    // Reads the filtered array, so after a search the description
                                    // still matches the row's name.
                                    title.setText(jsonArrayAvanzado2.getJSONObject(position).getString("Nombre"));
                                    description.setText(jsonArrayAvanzado2.getJSONObject(position).getString("Acorde"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                return v;
                            }
                        } ;

                        et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                int top = modeAdapter.getCount();
                                for(int i = top; i < top - 1; i++){
                                    modeAdapter.remove(modeAdapter.getItem(i));
                                }
                                // The adapter was built on notacionArray, so clearing it empties
                                // the adapter before the matches are added back.
                                notacionArray.clear();
                                jsonArrayAvanzado2 = new JSONArray();
                                modeAdapter.notifyDataSetChanged();
                                for (int i = 0; i < jsonArrayAvanzado.length(); i++) {
                                    try {
                                        // Case-insensitive prefix match on "Nombre": typing "ma"
                                        // keeps "Mayor" but not "Menor". An empty box matches
                                        // every entry.
                                        if(jsonArrayAvanzado.getJSONObject(i).getString("Nombre").toLowerCase().startsWith(s.toString().toLowerCase())){
                                            modeAdapter.add(jsonArrayAvanzado.getJSONObject(i).getString("Nombre"));
                                            // Each match goes into the adapter and into
                                            // jsonArrayAvanzado2 in the same order, keeping row i
                                            // tied to object i.
                                            jsonArrayAvanzado2.put(jsonArrayAvanzado.getJSONObject(i));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                modeAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        lv.setAdapter(modeAdapter);
                        builder.setView(dialogLayout);

                        final Dialog dialog = builder.create();

                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                dialog.dismiss();
                                try {
                                    DAMA.this.position = position;
                                    // position counts rows in the filtered list, so it indexes
                                    // jsonArrayAvanzado2 and not the full array.
                                    loadNotation(jsonArrayAvanzado2.getJSONObject(position));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DAMA.this);

                        builder.setTitle(getResources().getString(R.string.damaDialog3Tittle));
                        // A name that fails to parse leaves its slot null.
                        String[] stringArray = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                stringArray[i] = (jsonArray.getJSONObject(i).getString("Nombre"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ListView modeList = new ListView(DAMA.this);

                        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(DAMA.this, R.layout.list_item,
                                R.id.textAcordes1, stringArray){
                            @Override
                            public View getView(final int position, View convertView, ViewGroup parent) {

                                // Let the adapter handle setting up the row views
                                View v = super.getView(position, convertView, parent); // This line sets up the row view

                                TextView title = (TextView) v.findViewById(R.id.textAcordes1);
                                TextView description = (TextView) v.findViewById(R.id.textAcordes2);

                                title.setTextSize(18.0f);
                                description.setTextSize(14.0f);

                                try {
                                    // Rows index straight into jsonArray, one to one with
                                    // stringArray.
                                    title.setText(jsonArray.getJSONObject(position).getString("Nombre"));
                                    description.setText(jsonArray.getJSONObject(position).getString("Acorde"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                return v;
                            }
                        } ;

                        modeList.setAdapter(modeAdapter);

                        builder.setView(modeList);
                        final Dialog dialog = builder.create();

                        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                dialog.dismiss();
                                try {
                                    DAMA.this.position = position;
                                    loadNotation(jsonArray.getJSONObject(position));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        bDamaMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Each use opens its own activity with a fixed item_id. Uses 4 and 5 both send 3.
                if (usoTV.equals(getResources().getString(R.string.damaUsos2))) {
                    intent = new Intent(DAMA.this, Acordes.class);
                    intent.putExtra("item_id", 1);
                } else if (usoTV.equals(getResources().getString(R.string.damaUsos3))) {
                    intent = new Intent(DAMA.this, Armonizacion.class);
                    intent.putExtra("item_id", 2);
                } else if (usoTV.equals(getResources().getString(R.string.damaUsos4))) {
                    intent = new Intent(DAMA.this, EscalaMayor.class);
                    intent.putExtra("item_id", 3);
                } else if (usoTV.equals(getResources().getString(R.string.damaUsos5))) {
                    intent = new Intent(DAMA.this, EscalaParalela.class);
                    intent.putExtra("item_id", 3);
                } else if (usoTV.equals(getResources().getString(R.string.damaUsos6))) {
                    intent = new Intent(DAMA.this, SistemaModal.class);
                    intent.putExtra("item_id", 7);
                } else if (usoTV.equals(getResources().getString(R.string.damaUsos7))) {
                    intent = new Intent(DAMA.this, Transporte.class);
                    intent.putExtra("item_id", 8);
                }
                startActivity(intent);
            }
        });

        imgTuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DAMA.this, "Aún no está implementado", Toast.LENGTH_LONG).show();
                Log.d("DAMA", "Clicked: " + uso);
            }
        });

        imD.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts, and only for uses 2, 5 and 7. Other uses ignore
                // taps on the disc.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (usoTV.equals(getResources().getString(R.string.damaUsos2)) ||
                            usoTV.equals(getResources().getString(R.string.damaUsos5)) ||
                            usoTV.equals(getResources().getString(R.string.damaUsos7))) {
                        int[] location = new int[2];
                        imD.getLocationOnScreen(location);
                        float tvDescripcionUso_r = v.getX() + v.getWidth();
                        float tvDescripcionUso_b = v.getY() + v.getHeight();
                        float actionX = Math.round(event.getX());
                        float actionY= Math.round(event.getY());

                        // checkCheese gets the touch point in view coordinates plus half of the
                        // view's right and bottom edges.
                        checkCheese(actionX, actionY, tvDescripcionUso_r / 2, tvDescripcionUso_b / 2);

                        // Holds View.INVISIBLE for the toggle, then 1 or 0 for whether the patch is shown
                        int visibility = View.INVISIBLE;
                        // The switch handles patch numbers 1 to 12. Any other result falls to
                        // default and is saved with 0.
                        switch (checkCheese(actionX, actionY, tvDescripcionUso_r / 2, tvDescripcionUso_b / 2)) {
                            case (1):
                                // For patches 1 to 3 the hidden state comes from visibility, which
                                // still holds View.INVISIBLE here. After the toggle it is reused
                                // as 1 if shown, 0 if hidden.
                                imParche1.setVisibility(imParche1.getVisibility() == View.VISIBLE ? visibility : View.VISIBLE);
                                visibility = (imParche1.getVisibility() == View.VISIBLE) ? 1 : 0;
                                // Under use 7, patches 1, 6 and 8 take their "t" drawables; under
                                // the other uses they take the plain ones.
                                if(usoTV.equals(getResources().getString(R.string.damaUsos7))){
                                    imParche1.setImageDrawable(getResources().getDrawable(R.drawable.parche1t));
                                }
                                else{
                                    imParche1.setImageDrawable(getResources().getDrawable(R.drawable.parche1));
                                }
                                break;
                            case (2):
                                imParche2.setVisibility(imParche2.getVisibility() == View.VISIBLE ? visibility : View.VISIBLE);
                                visibility = (imParche2.getVisibility() == View.VISIBLE) ? 1 : 0;
                                break;
                            case (3):
                                imParche3.setVisibility(imParche3.getVisibility() == View.VISIBLE ? visibility : View.VISIBLE);
                                visibility = (imParche3.getVisibility() == View.VISIBLE) ? 1 : 0;
                                break;
                            case (4):
                                imParche4.setVisibility(imParche4.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                visibility = (imParche4.getVisibility() == View.VISIBLE) ? 1 : 0;
                                break;
                            case (5):
                                imParche5.setVisibility(imParche5.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                visibility = (imParche5.getVisibility() == View.VISIBLE) ? 1 : 0;
                                break;
                            case (6):
                                imParche6.setVisibility(imParche6.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                visibility = (imParche6.getVisibility() == View.VISIBLE) ? 1 : 0;
                                if(usoTV.equals(getResources().getString(R.string.damaUsos7))){
                                    imParche6.setImageDrawable(getResources().getDrawable(R.drawable.parche6t));
                                }
                                else{
                                    imParche6.setImageDrawable(getResources().getDrawable(R.drawable.parche6));
                                }
                                break;
                            case (7):
                                imParche7.setVisibility(imParche7.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                visibility = (imParche7.getVisibility() == View.VISIBLE) ? 1 : 0;
                                break;
                            case (8):
                                imParche8.setVisibility(imParche8.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                visibility = (imParche8.getVisibility() == View.VISIBLE) ? 1 : 0;
                                if(usoTV.equals(getResources().getString(R.string.damaUsos7))){
                                    imParche8.setImageDrawable(getResources().getDrawable(R.drawable.parche8t));
                                }
                                else{
                                    imParche8.setImageDrawable(getResources().getDrawable(R.drawable.parche8));
                                }
                                break;
                            case (9):
                                imParche9.setVisibility(imParche9.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                visibility = (imParche9.getVisibility() == View.VISIBLE) ? 1 : 0;
                                break;
                            case (10):
                                imParche10.setVisibility(imParche10.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                visibility = (imParche10.getVisibility() == View.VISIBLE) ? 1 : 0;
                                break;
                            case (11):
                                imParche11.setVisibility(imParche11.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                visibility = (imParche11.getVisibility() == View.VISIBLE) ? 1 : 0;
                                break;
                            case (12):
                                imParche12.setVisibility(imParche12.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                visibility = (imParche12.getVisibility() == View.VISIBLE) ? 1 : 0;
                                break;
                            default:
                                visibility = 0;
                                break;
                        }
                        // Stores the patch number with 1 for shown or 0 for hidden.
                        saveDataForParche(checkCheese(actionX, actionY, tvDescripcionUso_r / 2, tvDescripcionUso_b / 2), visibility);

                    }
                }
                // Returning true also consumes ACTION_DOWN. Without that the view would not get
                // the later ACTION_UP this listener acts on.
                return true;
            }
        });



        // Runs last, once every patch view has been found.
        if (savedInstanceState != null) {
            loadParches();
        }
    }
}
