/*
 * Runs one Android screen built on imD, whose drawable follows the current uso, imNotas, whose
 * drawable follows notasString and the counter cont, and twelve imParche overlay views. The rotate
 * buttons step cont through 1 to 12 with a two-phase animation and queue taps that arrive
 * mid-animation. Dialogs pick the uso, the notas style or a JSON list entry, whose "Acorde" string
 * loadNotation turns into hidden overlays; in some usos a tap on imD is hit-tested by checkCheese
 * and toggles one overlay. State lives in the "demo_dama" preferences so a recreated screen can
 * rebuild itself, and a first-run ShowcaseView tutorial is driven by this class's onClick.
 */
package peter.skydev.dama;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import peter.skydev.dama.usos.Acordes;
import peter.skydev.dama.usos.Armonizacion;
import peter.skydev.dama.usos.EscalaMayor;
import peter.skydev.dama.usos.EscalaParalela;
import peter.skydev.dama.usos.SistemaModal;
import peter.skydev.dama.usos.Transporte;

/**
 * Implements View.OnClickListener so the activity itself can be handed to the ShowcaseView
 * builder; in the shown code that is the only place it is registered, so onClick below only ever
 * advances the tutorial.
 */
public class DAMA extends Activity implements View.OnClickListener {

    /**
     * imD shows the drawable named after uso and receives the touches that toggle overlays;
     * imNotas shows the drawable named from notasString and cont and is the view the rotate
     * animations turn; rotateCW and rotateCCW act as the two step buttons.
     */
    ImageView imD, imNotas, rotateCW, rotateCCW;
    /**
     * The twelve overlay views are numbered to match three other things: the wedge indices 1 to 12
     * returned by checkCheese, the "imParcheN" keys in the preferences, and the keys of map.
     * Keeping those four numberings aligned is what lets a tap, a saved flag and a loaded notation
     * all reach the same view.
     */
    ImageView imParche1, imParche2, imParche3, imParche4, imParche5, imParche6;
    ImageView imParche7, imParche8, imParche9, imParche10, imParche11, imParche12;
    RelativeLayout l;
    Button buttonUsos, buttonNotas, buttonNotacion, bDamaMas;
    TextView tvUsos, tvDescripcionUso;
    TextView tvTitle;
    /**
     * Index into jsonArray taken from the "notacion" intent extra; it is copied into position so
     * the selection is saved like one made from the dialog.
     */
    int notacion = 0;
    /**
     * usosArray and usosArrayEs are parallel: index i of one names the same uso as index i of the
     * other. The first feeds the dialog rows and usoTV, the second is normalized into uso.
     * notasArray has two rows whose positions the notas dialog maps to notasString.
     */
    String[] usosArray, usosArrayEs, notasArray, notasArrayEs;

    ImageView imgTuto;
    /**
     * uso is a lowercased label with spaces removed and ó and é replaced by o and e, used as a
     * drawable name; a label such as "Modo Jónico" would become "modojonico". usoTV keeps the
     * display label and is what every behaviour check compares against the damaUsosN strings.
     */
    String uso, usoTV;
    /**
     * Current step of imNotas, kept in 1..12; the rotate handlers wrap 12 to 1 and 1 to 12, and
     * changeImages appends it to the drawable name.
     */
    int cont = 1;
    /**
     * False while a rotate step is animating; a tap that arrives then is only counted in CWClicks
     * or CCWClicks and replayed when the step ends.
     */
    boolean rotationFinished = true;

    /**
     * Taps queued during an animation, drained one per finished step; clockwise taps are drained
     * before counter-clockwise ones by whichever handler finishes.
     */
    int CWClicks = 0;
    int CCWClicks = 0;

    /**
     * Duration in milliseconds of each half of a rotate step, and also the delay before the next
     * phase. It is 350 for a normal step and 200 while queued taps are being replayed, so a full
     * step takes 700 or 400 ms.
     */
    int totalSpeedRotation = 350;
    public static final int actMode = Activity.MODE_PRIVATE;
    /**
     * blocked and bought are read from preferences in updateFromSavedState and stay 0 when their
     * keys are absent; bought == 0 makes onBackPressed show an ad.
     */
    int blocked = 0;
    int bought = 0;
    /**
     * Index of the selected notation entry, saved to preferences. For entries from jsonArray it is
     * the row index; for the advanced list it is the index in the full jsonArrayAvanzado even when
     * the user picked from a filtered list. 0 is treated on restore as nothing selected.
     */
    int position = 0;
    final String[] tutoVideoList = {"Genérico", "Acordes"};
    /**
     * jsonArray is filled by loadJson and jsonArrayAvanzado by loadAdvancedJson during onCreate;
     * entries are JSONObjects with "Nombre" and "Acorde" keys, and loadNotation may add a
     * "Parches2" key to an entry.
     */
    JSONArray jsonArray = new JSONArray();
    JSONArray jsonArrayAvanzado = new JSONArray();
    /**
     * Starts as the same object as jsonArrayAvanzado, not a copy, so until a search replaces it,
     * indexing it reads the full advanced list; updateDataForOrientation relies on that when it
     * reads the saved position through it.
     */
    JSONArray jsonArrayFiltrado = jsonArrayAvanzado;
    final ArrayList<String> notacionArray = new ArrayList<String>();
    /**
     * Lets loadNotation reach an overlay from a number it has built as text, for example
     * "imParche" + "8" resolves to imParche8.
     */
    Map<String, ImageView> map = new HashMap<String, ImageView>();

    /**
     * Either "alfabetica" (the default here and on restore) or "latina"; it becomes part of the
     * imNotas drawable name and, for the "transporte" uso, of the imD drawable name.
     */
    String notasString = "alfabetica";
    /**
     * The same name appears as a literal in every getSharedPreferences call in this class, so
     * changing this constant alone would not move where the data is stored.
     */
    public static final String MYPREFSID = "demo_dama";

    /**
     * Tutorial step counter, read by onClick before it is incremented, so the first tap on the
     * showcase button handles step 0.
     */
    private int counter = 0;
    private AdMobHelper adMob;
    private ShowcaseView showcaseView;
    /**
     * Comes from the "FirstTime" preference, which defaults to true when the key has never been
     * written.
     */
    boolean firstTime;



    /**
     * Builds the screen in a fixed order: read preferences, set defaults for uso, optionally start
     * the tutorial, build both JSON lists, bind views, apply intent extras, draw or restore, then
     * attach all listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dam);

        // Must run before the firstTime check below, since it is what sets firstTime, bought and
        // blocked.
        updateFromSavedState();

        // Defaults for a fresh screen; the "uso" intent extra or the saved preferences on
        // recreation can overwrite both values further down.
        uso = getResources().getString(R.string.damaUsosEs1).toLowerCase().replace(" ", "").replace("ó", "o").replace("é", "e");
        usoTV = getResources().getString(R.string.damaUsos1);

        Log.d("LOLOLO", "1" + usoTV);

        // The showcase gets this activity as its click listener, so each press of its button calls
        // onClick, which moves the highlight through the controls one at a time.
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
            // Places the showcase button at the bottom centre; the margin is 16 dp converted to
            // pixels through the display density, so density 2.0 gives 32 px on every side.
            lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
            int margin = (int) (getResources().getDisplayMetrics().density * 16);
            lps.setMargins(margin, margin, margin, margin);
            showcaseView.setButtonPosition(lps);
            showcaseView.setAlpha(0.6f);

            // FirstTime is set to false as soon as the tutorial is built, so later launches skip
            // it even if the user leaves before the last step.
            saveDataFirstTime();
        }

        // Both lists must exist before the "notacion" extra is handled and before
        // updateDataForOrientation runs, since both index into them.
        loadJson();
        loadAdvancedJson();

        // Created once per screen; onBackPressed uses it.
        adMob = new AdMobHelper(DAMA.this);

        // Seven entries; their order is the order of the uso dialog rows, and the same index is
        // used in usosArrayEs below.
        usosArray = new String[]{getResources().getString(R.string.damaUsos1), getResources().getString(R.string.damaUsos2)
                , getResources().getString(R.string.damaUsos3), getResources().getString(R.string.damaUsos4),
                getResources().getString(R.string.damaUsos5), getResources().getString(R.string.damaUsos6)
                , getResources().getString(R.string.damaUsos7)};
        usosArrayEs = new String[]{getResources().getString(R.string.damaUsosEs1), getResources().getString(R.string.damaUsosEs2)
                , getResources().getString(R.string.damaUsosEs3), getResources().getString(R.string.damaUsosEs4),
                getResources().getString(R.string.damaUsosEs5), getResources().getString(R.string.damaUsosEs6)
                , getResources().getString(R.string.damaUsosEs7)};

        // Row 0 of the notas dialog selects "latina" and row 1 selects "alfabetica".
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

        // Keys here must stay exactly "imParche" followed by the number, because loadNotation
        // builds lookups in that form.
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
        tvTitle = (TextView) findViewById(R.id.damaTitle);
        // Tapping the title runs the full onBackPressed, so it also clears the saved overlay flags
        // and may show an ad.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgTuto = (ImageView) findViewById(R.id.imgTutorial);

        // notacion indexes jsonArray, so loadJson must already have run. An index with no object
        // raises JSONException and no notation is loaded.
        // On recreation the saved patches and position are restored below instead.
        if (getIntent().hasExtra("notacion") && savedInstanceState == null) {
            // Read only on a fresh start; a recreated screen keeps its saved position instead of
            // reapplying the extra.
            notacion = getIntent().getExtras().getInt("notacion");
            // Keeps position in step with the entry just loaded so the next save stores it.
            position = notacion;
            try {
                loadNotation(jsonArray.getJSONObject(notacion));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // An explicit uso from the launching intent, for instance the restart at the end of the
        // tutorial, replaces the default; usoTV falls back to the damaUsosEs1 string when no
        // "usoTV" extra is present.
        if (getIntent().hasExtra("uso")) {
            Bundle b = getIntent().getExtras();
            // Applies the same normalization as the default above: an extra "Acción Nueva" would
            // give uso "accionnueva".
            uso = b.getString("uso").toLowerCase().replace(" ", "").replace("ó", "o").replace("é", "e");
            usoTV = b.getString("usoTV", getResources().getString(R.string.damaUsosEs1));

            Log.d("LOLOLO", "2" + usoTV);

            // The description key keeps the original letter case but drops spaces and accents, so
            // the extra "Acción Nueva" looks up "damaUsosDescriptionAccionNueva"; a string
            // resource with that exact name must exist, since getIdentifier yields 0 otherwise.
            String savedUseDescription = "damaUsosDescription" + b.getString("uso").replace(" ", "").replace("ó", "o").replace("é", "e");
            tvDescripcionUso.setText(getResources().getIdentifier(savedUseDescription, "string", getPackageName()));
            // Whenever a uso arrives by intent the tutorial image is shown, whatever that uso is.
            imgTuto.setVisibility(View.VISIBLE);
        }

        // On recreation everything is read back from preferences; on a fresh start changeImages
        // draws the defaults and also saves them, which overwrites the previous session's cont,
        // uso and notas values.
        if (savedInstanceState != null) {
            updateDataForOrientation();
        } else {
            changeImages();
        }


        // A clockwise step advances cont, then animates imNotas in two halves with the drawable
        // swapped in between.
        rotateCW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard lets only one step run at a time; the counter update happens before
                // any animation, so cont already names the new image when changeImages runs.
                if (rotationFinished) {
                    rotationFinished = false;
                    if (cont == 12) {
                        cont = 1;
                    } else {
                        cont++;
                    }
                    imNotas.setRotation(0);
                    // Phase one turns the current image from 0 to +14 degrees around its centre
                    // and, with fillAfter, holds it there until the swap.
                    RotateAnimation rotate = new RotateAnimation(0, 14,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    rotate.setDuration(totalSpeedRotation);
                    rotate.setFillAfter(true);
                    imNotas.startAnimation(rotate);

                    // The delay equals the animation length, so the swap happens right as phase
                    // one ends.
                    imNotas.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeImages();
                            // The new image is first set to -14 degrees and then animated by +14,
                            // ending at 0; so the old image leaves at +14 and the new one arrives
                            // from -14, giving the look of one continuous turn.
                            imNotas.setRotation(-14);
                            RotateAnimation rotate = new RotateAnimation(0, 14,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            rotate.setDuration(totalSpeedRotation);
                            rotate.setFillAfter(true);
                            imNotas.startAnimation(rotate);

                            // When phase two ends the step is finished and queued taps are
                            // replayed. Example: three quick taps run the first step at 350 ms;
                            // the two counted taps then each run at 200 ms because the speed is
                            // set before callOnClick; after the last one the speed returns to 350.
                            imNotas.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rotationFinished = true;
                                    if(CWClicks != 0) {
                                        totalSpeedRotation = 200;
                                        CWClicks--;
                                        rotateCW.callOnClick();
                                    }
                                    else{
                                        // With no clockwise taps left, normal speed is restored
                                        // before any queued counter-clockwise tap runs, so that
                                        // tap animates at 350 ms.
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
                    // A tap during an animation is not lost; it is replayed by the finishing step
                    // above.
                    CWClicks++;
                }
            }
        });

        // Mirror of the clockwise handler: cont wraps from 1 to 12, the turn is -14 degrees, and
        // the swapped image starts at +14 so it lands at 0.
        rotateCCW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rotationFinished) {
                    rotationFinished = false;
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
                                    // Same replay rule as the clockwise handler, with
                                    // counter-clockwise taps drained first.
                                    rotationFinished = true;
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
                    // Counted for replay once the current step finishes.
                    CCWClicks ++;
                }
            }
        });

        // Opens a list of the seven uso labels; picking one redraws the disc, resets the notation,
        // clears every overlay and saves the new state.
        buttonUsos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DAMA.this);
                builder.setTitle(getResources().getString(R.string.damaDialog1Tittle));
                final ListView modeList = new ListView(DAMA.this);

                ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(DAMA.this, android.R.layout.simple_list_item_1, android.R.id.text1, usosArray);
                modeList.setAdapter(modeAdapter);

                builder.setView(modeList);
                final Dialog dialog = builder.create();

                modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // The Es label at the same index becomes uso after the same normalization
                        // as in onCreate, while the display label becomes usoTV; changeImages then
                        // redraws and saves both.
                        DAMA.this.uso = usosArrayEs[position].toLowerCase().replace(" ", "").replace("ó", "o").replace("é", "e");
                        DAMA.this.usoTV = usosArray[position];

                        Log.d("LOLOLO", "3" + usoTV);

                        changeImages();
                        dialog.dismiss();

                        // Any notation text from an earlier uso no longer applies, so the button
                        // goes back to its plain label.
                        buttonNotacion.setText(getResources().getString(R.string.damaButtonNotacion));
                        String savedUseDescription = "damaUsosDescription" + DAMA.this.usosArrayEs[position].replace(" ", "").replace("ó", "o").replace("é", "e");
                        tvDescripcionUso.setText(getResources().getIdentifier(savedUseDescription, "string", getPackageName()));

                        // The tutorial image is hidden for labels containing the damaUsos1 text
                        // and shown for all others.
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

                        // The saved flags are zeroed so a recreation does not bring back overlays
                        // that were just hidden.
                        saveDataForParcheDelete();


                        // position 0 makes updateDataForOrientation skip writing a notation into
                        // the button after a recreation.
                        DAMA.this.position = 0;
                        saveDataForOrientation();

                    }
                });
                dialog.show();
            }
        });

        // Switches imNotas between its two naming styles while keeping the current cont step.
        buttonNotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DAMA.this);

                builder.setTitle(getResources().getString(R.string.damaDialog1Tittle));
                final ListView modeList = new ListView(DAMA.this);

                ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(DAMA.this, android.R.layout.simple_list_item_1, android.R.id.text1, notasArray);
                modeList.setAdapter(modeAdapter);

                builder.setView(modeList);
                final Dialog dialog = builder.create();

                modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        // Only rows 0 and 1 exist, so every click sets one of the two values.
                        if(position == 0){
                            DAMA.this.notasString = "latina";
                        }
                        else if(position == 1){
                            DAMA.this.notasString = "alfabetica";
                        }

                        // Redraws with the new notasString and saves it, so a recreation keeps the
                        // chosen style.
                        changeImages();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });



        // For the damaUsos5 label this opens the searchable advanced list; for any other label it
        // opens the fixed jsonArray list. changeImages shows this button only for the damaUsos2
        // and damaUsos5 labels.
        buttonNotacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(usoTV.equals(getResources().getString(R.string.damaUsos5))){
                    try {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(DAMA.this);
                        builder.setTitle(getResources().getString(R.string.damaDialog2Tittle));
                        // A local list that backs the dialog adapter; the search handler clears it
                        // and refills rows through the adapter.
                        final ArrayList<String> notacionArray = new ArrayList<String>();
                        // Each dialog starts with jsonArrayFiltrado as the full advanced list.
                        // The search filter swaps in the matching subset, so adapter row i and
                        // object i stay aligned for getView and the click handler.
                        jsonArrayFiltrado = jsonArrayAvanzado;
                        // Fills the rows from the full list; a failed entry is logged and skipped,
                        // which would shift the rows against the objects in jsonArrayFiltrado.
                        for (int i = 0; i < jsonArrayAvanzado.length(); i++) {
                            try {
                                notacionArray.add(jsonArrayFiltrado.getJSONObject(i).getString("Nombre"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        final ListView modeList = new ListView(DAMA.this);

                        LayoutInflater inflater = LayoutInflater.from(DAMA.this);
                        // The dialog layout supplies both the list and the search box; the list is
                        // taken from it rather than created in code.
                        View dialogLayout = inflater.inflate(R.layout.custom_dialog, null);

                        final ListView lv = (ListView) dialogLayout.findViewById(R.id.List);
                        EditText et = (EditText) dialogLayout.findViewById(R.id.EditBox);

                        // The row layout has two text views; getView overwrites both from
                        // jsonArrayFiltrado at the same position, so the row count and that array
                        // must stay the same length and order.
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
                                    // Titles come from the JSON objects rather than from the
                                    // adapter's strings, so what a row shows is driven by
                                    // jsonArrayFiltrado.
                                    title.setText(jsonArrayFiltrado.getJSONObject(position).getString("Nombre"));
                                    description.setText(jsonArrayFiltrado.getJSONObject(position).getString("Acorde"));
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
                                // Each keystroke rebuilds the filter from scratch: the row list
                                // empties and jsonArrayFiltrado becomes a new array, so it stops
                                // being the same object as jsonArrayAvanzado.
                                notacionArray.clear();
                                jsonArrayFiltrado = new JSONArray();
                                modeAdapter.notifyDataSetChanged();
                                for (int i = 0; i < jsonArrayAvanzado.length(); i++) {
                                    try {
                                        // Matching is a case-insensitive prefix test on "Nombre"
                                        // against the whole typed text; typing "ma" keeps names
                                        // starting with "Ma" or "ma", and deleting all text
                                        // matches every entry because any string starts with "".
                                        if(jsonArrayAvanzado.getJSONObject(i).getString("Nombre").toLowerCase().startsWith(s.toString().toLowerCase())){
                                            modeAdapter.add(jsonArrayAvanzado.getJSONObject(i).getString("Nombre"));
                                            // Each match goes into the adapter and into
                                            // jsonArrayFiltrado in the same order, keeping row i
                                            // tied to object i.
                                            jsonArrayFiltrado.put(jsonArrayAvanzado.getJSONObject(i));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // One notification after the loop refreshes the list with the
                                // whole new set of matches.
                                modeAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        lv.setAdapter(modeAdapter);
                        builder.setView(dialogLayout);

                        final Dialog dialog = builder.create();

                        // A tap closes the dialog first, then maps the filtered row back to the
                        // full list and loads it.
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                dialog.dismiss();
                                try {
                                    // position counts rows in the filtered list, so it indexes
                                    // jsonArrayFiltrado. The saved position indexes the full
                                    // array, which is what a recreated screen reads.
                                    for (int i = 0; i < jsonArrayAvanzado.length(); i++) {
                                        // The comparison is by reference; it works because the
                                        // filtered array holds the same JSONObject instances that
                                        // were put from jsonArrayAvanzado. Example: a filter
                                        // leaving full entries 3 and 7 shows them as rows 0 and 1,
                                        // and tapping row 1 sets position to 7.
                                        if (jsonArrayAvanzado.getJSONObject(i) == jsonArrayFiltrado.getJSONObject(position)) {
                                            DAMA.this.position = i;
                                        }
                                    }
                                    // The object loaded is taken from the filtered array, using
                                    // the row index as shown.
                                    loadNotation(jsonArrayFiltrado.getJSONObject(position));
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
                    // The plain list has no filter, so a row index is also the index into
                    // jsonArray.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DAMA.this);

                        builder.setTitle(getResources().getString(R.string.damaDialog3Tittle));
                        // One name per entry; an entry that fails to read leaves a null at its
                        // index.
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
                                    // Saved directly because row and array index are the same
                                    // here.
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

        // Opens a detail screen chosen by usoTV and passes an item_id extra with it; damaUsos1 is
        // the one label with no branch here, and changeImages keeps this button invisible for it.
        bDamaMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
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

        // Tapping the tutorial image only shows a fixed toast and logs the current uso.
        imgTuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DAMA.this, "Aún no está implementado", Toast.LENGTH_LONG).show();
                Log.d("DAMA", "Clicked: " + uso);
            }
        });

        // Overlays can be toggled by touch only in the damaUsos2, damaUsos5 and damaUsos7 usos,
        // and only when the finger lifts.
        imD.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (usoTV.equals(getResources().getString(R.string.damaUsos2)) ||
                            usoTV.equals(getResources().getString(R.string.damaUsos5)) ||
                            usoTV.equals(getResources().getString(R.string.damaUsos7))) {
                        int[] location = new int[2];
                        imD.getLocationOnScreen(location);
                        // cx and cy are half of the view's right and bottom edges in its parent,
                        // which equals the view's own centre when the view sits at the parent's
                        // origin; a 800 by 800 view at (0,0) gives a centre of (400,400), matching
                        // the view-local touch coordinates.
                        float discRight = v.getX() + v.getWidth();
                        float discBottom = v.getY() + v.getHeight();
                        // Touch coordinates are rounded to whole pixels before the hit test.
                        float actionX = Math.round(event.getX());
                        float actionY= Math.round(event.getY());

                        checkCheese(actionX, actionY, discRight / 2, discBottom / 2);

                        // Holds View.INVISIBLE for the toggle, then 1 or 0 for whether the patch is shown
                        int visibility = View.INVISIBLE;
                        // Each matching case flips one overlay between visible and invisible; for
                        // cases 1 to 3 visibility still holds View.INVISIBLE at that point, so
                        // they flip the same way as the rest. After the flip the variable is
                        // reused as the 1 or 0 flag to save.
                        switch (checkCheese(actionX, actionY, discRight / 2, discBottom / 2)) {
                            case (1):
                                imParche1.setVisibility(imParche1.getVisibility() == View.VISIBLE ? visibility : View.VISIBLE);
                                visibility = (imParche1.getVisibility() == View.VISIBLE) ? 1 : 0;
                                // In the damaUsos7 uso overlays 1, 6 and 8 switch to their
                                // drawables with a t suffix, and in any other uso they switch back
                                // to the plain ones; the other overlays keep the image they
                                // already have.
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
                            // A tap outside every wedge makes checkCheese return 13; no overlay
                            // changes and the flag value is 0.
                            default:
                                visibility = 0;
                                break;
                        }
                        // checkCheese is run again with the same inputs, so it returns the same
                        // wedge; for 13 saveDataForParche matches no key and writes nothing.
                        saveDataForParche(checkCheese(actionX, actionY, discRight / 2, discBottom / 2), visibility);

                    }
                }
                // Returning true for every event, including ACTION_DOWN, is what keeps the view
                // receiving the rest of the gesture, so the ACTION_UP branch is reached.
                return true;
            }
        });



        // Last step of onCreate on recreation: the overlays are set from the saved flags once
        // more, after all listeners are in place.
        if (savedInstanceState != null) {
            loadParches();
        }
    }

    /**
     * Each showcase button press moves the highlight to the next control and changes its text;
     * counter starts at 0, so the first press shows the step for tuto2 and the twelfth press ends
     * the tutorial.
     */
    @Override
    public void onClick(View v) {

        // Each click advances the tutorial to the next showcase step
        switch (counter) {
            // Steps 0 to 9 each retarget the showcase to one view found by id; the views must
            // exist in the layout.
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

                // Step 10 removes the highlight and shows a closing message with no target.
                showcaseView.setTarget(Target.NONE);
                showcaseView.setContentTitle(getResources().getString(R.string.descripcionTitle12));
                showcaseView.setContentText(getResources().getString(R.string.descripcionItem13));

                break;
            case 11:
                // The last step closes this screen and starts it again with a "uso" extra; since
                // FirstTime is already false, the new screen starts without the tutorial and
                // applies that uso.
                showcaseView.hide();
                finish();
                startActivity(getIntent().putExtra("uso", getResources().getString(R.string.damaUsosEs1)));

                break;

        }
        // Incremented after the switch, so after step 11 every later value matches no case and a
        // press changes nothing.
        counter++;

    }

    /**
     * Redraws both images from the current state, sets which buttons are visible for usoTV, and
     * saves the state; every path that changes cont, uso or notasString goes through here.
     */
    private void changeImages() {
        // The ring drawable name joins "notas", notasString and cont, for example notasString
        // "latina" with cont 3 gives "notaslatina3"; a name with no drawable yields id 0.
        int resID = getResources().getIdentifier("notas" + notasString + cont, "drawable", getPackageName());
        imNotas.setImageResource(resID);
        // Only the "transporte" uso has a disc drawable per notas style, named for example
        // "transportealfabetica"; every other uso uses its name alone.
        if (uso.equals("transporte")) {
            int resD = getResources().getIdentifier(uso + notasString, "drawable", getPackageName());
            imD.setImageResource(resD);
        } else {
            int resD = getResources().getIdentifier(uso, "drawable", getPackageName());
            imD.setImageResource(resD);
        }
        Log.d("LOLOLO", "4" + usoTV);
        // The notation button exists only for the damaUsos2 and damaUsos5 labels, matching the two
        // lists it can open.
        if (usoTV.equals(getResources().getString(R.string.damaUsos2))
                || usoTV.equals(getResources().getString(R.string.damaUsos5))
                ) {
            buttonNotacion.setVisibility(View.VISIBLE);
        } else {
            buttonNotacion.setVisibility(View.GONE);
        }
        // The detail button is hidden for damaUsos1; INVISIBLE rather than GONE keeps its space in
        // the layout.
        if (usoTV.equals(getResources().getString(R.string.damaUsos1))) {
            bDamaMas.setVisibility(View.INVISIBLE);
        } else {
            bDamaMas.setVisibility(View.VISIBLE);
        }


        tvUsos.setText(usoTV);

        // Saving on every redraw keeps the preferences current, so a recreation at any moment
        // restores the last drawn state.
        saveDataForOrientation();
    }


    /**
     * Writes the five keys read back by updateDataForOrientation; commit writes synchronously
     * before returning.
     */
    private void saveDataForOrientation() {

        Log.d("Main", "SaveData");
        SharedPreferences prefs = getSharedPreferences("demo_dama", MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();


        e.putInt("cont", cont);
        e.putInt("position", position);
        e.putString("notasString", notasString);
        e.putString("usoTV", usoTV);
        e.putString("uso", uso);


        e.commit();


    }

    /**
     * ID picks the "imParcheN" key to write, 1 for shown and 0 for hidden as loadParches reads it;
     * an ID outside 1..12, such as 13, matches no case and the commit then writes nothing.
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
        // One commit per call, so loadNotation, which calls this many times, writes the file many
        // times in a row.
        e.commit();
    }

    /**
     * Zeros every overlay flag in one commit; used when the uso changes and when leaving the
     * screen.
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


    /**
     * Rebuilds a recreated screen from preferences in order: values first, then the description,
     * then changeImages, then the notation text, then the overlays.
     */
    protected void updateDataForOrientation() {
        SharedPreferences prefs = getSharedPreferences("demo_dama", MODE_PRIVATE);


        Log.d("Main", "LoadData");
        // A missing key falls back to cont 0, uso "generico", notas "alfabetica" and the damaUsos1
        // label.
        cont = prefs.getInt("cont", 0);
        notasString = prefs.getString("notasString", "alfabetica");
        usoTV = prefs.getString("usoTV", getResources().getString(R.string.damaUsos1));
        Log.d("LOLOLO", "5" + usoTV);
        uso = prefs.getString("uso", "generico");
        position=prefs.getInt("position", 0);
        // Unlike the uso dialog, the description key here is built from usoTV, the display label,
        // after removing spaces and accents.
        int resID = getResources().getIdentifier("damaUsosDescription" + usoTV.replace(" ", "").replace("ó", "o").replace("é", "e"), "string", getPackageName());
        tvDescripcionUso.setText(resID);
        changeImages();
        try {
            // position 0 means nothing chosen. For damaUsos5, jsonArrayFiltrado is still the same
            // object as jsonArrayAvanzado in a new activity, so the saved full-list index reads
            // the right entry.
            if (usoTV.equals(getResources().getString(R.string.damaUsos5))&&position!=0) {
                buttonNotacion.setText(jsonArrayFiltrado.getJSONObject(position).getString("Nombre") + " <-> " + jsonArrayFiltrado.getJSONObject(position).getString("Acorde"));
            }
            else
            if (usoTV.equals(getResources().getString(R.string.damaUsos2))&&position!=0) {
                buttonNotacion.setText(jsonArray.getJSONObject(position).getString("Nombre") + " <-> " + jsonArray.getJSONObject(position).getString("Acorde"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Matches the dialog rule: the tutorial image shows for every uso except damaUsos1.
        if (!usoTV.equals(getResources().getString(R.string.damaUsos1))) {

            imgTuto.setVisibility(View.VISIBLE);
        }
        // Overlay views are set last, after changeImages, from the saved 0/1 flags.
        loadParches();

    }

    /**
     * Only a stored 1 shows an overlay; a missing key or any other value leaves it invisible.
     */
    private void loadParches() {
        SharedPreferences prefs = getSharedPreferences("demo_dama", MODE_PRIVATE);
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
     * Builds the plain notation list in a fixed order; the saved position indexes it, so each new
     * screen must build it in the same order for restores to land on the same entry.
     */
    private void loadJson() {

        try {
            // Entry 0 has an empty "Acorde", which loadNotation treats as hide every overlay.
            jsonArray.put(new JSONObject().put("Nombre", getString(R.string.notacion0)).put("Acorde", ""));
            // Entries 1 to 24 pair the notacionNb string as "Nombre" with the notacionNa string as
            // "Acorde".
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

    /**
     * Shows every overlay, then hides the ones named by the entry's "Acorde" string and writes
     * matching flags, so the visible overlays are the ones the entry does not name. It also
     * redraws and saves through changeImages first.
     */
    private void loadNotation(JSONObject acorde) {
        // The redraw runs before any overlay change, so the saved cont, uso and position reflect
        // the current state.
        changeImages();
        // All twelve start visible; hiding is done selectively below.
        imParche1.setVisibility(View.VISIBLE);
        imParche2.setVisibility(View.VISIBLE);
        imParche3.setVisibility(View.VISIBLE);
        imParche4.setVisibility(View.VISIBLE);
        imParche5.setVisibility(View.VISIBLE);
        imParche6.setVisibility(View.VISIBLE);
        imParche7.setVisibility(View.VISIBLE);
        imParche8.setVisibility(View.VISIBLE);
        imParche9.setVisibility(View.VISIBLE);
        imParche10.setVisibility(View.VISIBLE);
        imParche11.setVisibility(View.VISIBLE);
        imParche12.setVisibility(View.VISIBLE);
        try {
            String parches2 = "";
            // '*' characters are dropped and the rest split on '-'; "1-3-5" gives the tokens "1",
            // "3" and "5".
            String[] arreglo = acorde.getString("Acorde").replace("*", "").split("-");
            // An empty "Acorde" hides all overlays and returns before any flag is written, so the
            // saved flags keep their earlier values.
            if (acorde.getString("Acorde").equals("")) {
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
                return;
            }
            // Map each chord degree to the number of the patch it belongs to
            for(int i = 0; i < arreglo.length; i++) {
                // Each known token adds an overlay number and a '-' to parches2; a token that
                // matches no case adds nothing. Tracing "1-3-5" gives "1-5-8-".
                switch (arreglo[i]) {
                    case "1":
                    case "8":
                        parches2 += "1-";
                    break;
                    case "2":
                    case "9":
                        parches2 += "3-";
                    break;
                    case "3":
                    case "10":
                    case "11\u266d":
                    case "\u266d11":
                        parches2 += "5-";
                    break;
                    case "4":
                    case "3#":
                    case "#3":
                    case "11":
                    case "10#":
                    case "#10":
                        parches2 += "6-";
                    break;
                    case "5":
                    case "12":
                        parches2 += "8-";
                    break;
                    case "6":
                        parches2 += "10-";
                    break;
                    case "7":
                    case "1\u266d":
                    case "\u266d1":
                    case "8\u266d":
                    case "\u266d8":
                        parches2 += "12-";
                    break;
                    case "1#":
                    case "#1":
                    case "2\u266d":
                    case "\u266d2":
                    case "9\u266d":
                    case "\u266d9":
                    case "8#":
                    case "#8":
                        parches2 += "2-";
                    break;
                    case "2#":
                    case "#2":
                    case "3\u266d":
                    case "\u266d3":
                    case "9#":
                    case "#9":
                    case "10\u266d":
                    case "\u266d10":
                        parches2 += "4-";
                    break;
                    case "4#":
                    case "#4":
                    case "5\u266d":
                    case "\u266d5":
                    case "11#":
                    case "#11":
                    case "12\u266d":
                    case "\u266d12":
                        parches2 += "7-";
                    break;
                    case "5#":
                    case "#5":
                    case "6\u266d":
                    case "\u266d6":
                    case "12#":
                    case "#12":
                        parches2 += "9-";
                    break;
                    case "6#":
                    case "#6":
                    case "7\u266d":
                    case "\u266d7":
                        parches2 += "11-";
                    break;
                }
            }

            // The overlay list is written into the entry object itself, which is the same object
            // held in the shared list, then read straight back.
            acorde.put("Parches2", parches2);
            // String.split drops trailing empty strings, so "1-5-8-" yields exactly "1", "5" and
            // "8".
            String[] parches2a = acorde.getString("Parches2").split("-");
            // The button shows the name and the "Acorde" text as stored, including any '*' removed
            // above.
            buttonNotacion.setText(acorde.getString("Nombre") + " <-> " + acorde.getString("Acorde"));

            // Every flag is set to shown first, matching the views made visible above, then the
            // loop turns the named ones to hidden.
            saveDataForParche(1,1);
            saveDataForParche(2,1);
            saveDataForParche(3,1);
            saveDataForParche(4,1);
            saveDataForParche(5,1);
            saveDataForParche(6,1);
            saveDataForParche(7,1);
            saveDataForParche(8,1);
            saveDataForParche(9,1);
            saveDataForParche(10,1);
            saveDataForParche(11,1);
            saveDataForParche(12,1);


            for(int i = 0; i < parches2a.length; i++) {
                // A number named twice, as when "1" and "8" both appear, just hides and saves the
                // same overlay twice.
                getParche("imParche" + parches2a[i]).setVisibility(View.INVISIBLE);
                saveDataForParche(Integer.parseInt(parches2a[i]), 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the advanced list of use 5, the scales, one entry per escalaNb / escalaNa pair.
     */
    private void loadAdvancedJson() {

        // Twelve scale entries, escalaNb as "Nombre" and escalaNa as "Acorde"; their order is the
        // full-list index stored in position for the damaUsos5 uso.
        try {
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala1b)).put("Acorde", getString(R.string.escala1a)));
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala2b)).put("Acorde", getString(R.string.escala2a)));
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala3b)).put("Acorde", getString(R.string.escala3a)));
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala4b)).put("Acorde", getString(R.string.escala4a)));
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala5b)).put("Acorde", getString(R.string.escala5a)));
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala6b)).put("Acorde", getString(R.string.escala6a)));
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala7b)).put("Acorde", getString(R.string.escala7a)));
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala8b)).put("Acorde", getString(R.string.escala8a)));
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala9b)).put("Acorde", getString(R.string.escala9a)));
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala10b)).put("Acorde", getString(R.string.escala10a)));
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala11b)).put("Acorde", getString(R.string.escala11a)));
            jsonArrayAvanzado.put(new JSONObject().put("Nombre", getString(R.string.escala12b)).put("Acorde", getString(R.string.escala12a)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * creo 12 poligoni a spicchio attorno al centro, allineati al bordo esterno,
     * poi cerco in quale spicchio e' inscritto il punto cliccato
     *
     * @param x  coordinata x del punto cliccato
     * @param y  coordinata y del punto cliccato
     * @param cx centro x
     * @param cy centro y
     * @return indice dello spicchio (1-12), 13 se il punto non e' in nessuno
     */
    private int checkCheese(float x, float y, float cx, float cy) {
        // Every wedge is a closed ring of five coordinates: the centre, three points on the rim,
        // and the centre again, since a LinearRing must end on its first point. Rim points are
        // fractions of the box 2cx by 2cy.
        GeometryFactory geometryFactory = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates = new ArrayList<>();
        // Wedge 1 is the top one. With cx = cy = 400 its rim points are (320,100), (400,100) and
        // (480,100), so a tap at (400,150) lands in it.
        listCoordinates.add(new Coordinate(cx, cy));
        listCoordinates.add(new Coordinate(2 * cx * 0.40, 2 * cy * 0.125));
        listCoordinates.add(new Coordinate(2 * cx * 0.50, 2 * cy * 0.125));
        listCoordinates.add(new Coordinate(2 * cx * 0.60, 2 * cy * 0.125));
        listCoordinates.add(new Coordinate(cx, cy));


        // The list is copied into an array because CoordinateArraySequence is built from an array.
        Coordinate coordinates[] = listCoordinates.toArray(new Coordinate[listCoordinates.size()]);
        CoordinateSequence coordinateSequence = new CoordinateArraySequence(coordinates);
        LinearRing linearRing = new LinearRing(coordinateSequence, geometryFactory);
        Polygon polygon = geometryFactory.createPolygon(linearRing, null);
        Point point = geometryFactory.createPoint(new Coordinate(x, y));


        // within is strict: a point on the wedge's boundary, such as the exact centre or a shared
        // edge, is not inside, so it falls through to later wedges and can end with 13. System.out
        // output on Android is sent to the log.
        if (point.within(polygon)) {
            System.out.println("Clicked: " + 1);
            return 1;
        }

//------------------------------------------------------------------------------------------
        GeometryFactory geometryFactory2 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates2 = new ArrayList<>();
        // Each wedge starts its rim where the previous one ended, here at (0.60, 0.125), so the
        // twelve wedges meet edge to edge around the centre without overlapping.
        listCoordinates2.add(new Coordinate(cx, cy));
        listCoordinates2.add(new Coordinate(2 * cx * 0.60, 2 * cy * 0.125));
        listCoordinates2.add(new Coordinate(2 * cx * 0.725, 2 * cy * 0.175));
        listCoordinates2.add(new Coordinate(2 * cx * 0.85, 2 * cy * 0.225));
        listCoordinates2.add(new Coordinate(cx, cy));


        Coordinate coordinates2[] = listCoordinates2.toArray(new Coordinate[listCoordinates2.size()]);
        CoordinateSequence coordinateSequence2 = new CoordinateArraySequence(coordinates2);
        LinearRing linearRing2 = new LinearRing(coordinateSequence2, geometryFactory2);
        Polygon polygon2 = geometryFactory2.createPolygon(linearRing2, null);
        Point point2 = geometryFactory2.createPoint(new Coordinate(x, y));


        if (point2.within(polygon2)) {
            System.out.println("Clicked: " + 2);
            return 2;
        }
//------------------------------------------------------------------------------------------

        GeometryFactory geometryFactory3 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates3 = new ArrayList<>();
        // Wedge 3 reaches the right side, ending at (0.95, 0.40) where wedge 4 begins.
        listCoordinates3.add(new Coordinate(cx, cy));
        listCoordinates3.add(new Coordinate(2 * cx * 0.85, 2 * cy * 0.225));
        listCoordinates3.add(new Coordinate(2 * cx * 0.90, 2 * cy * 0.31));
        listCoordinates3.add(new Coordinate(2 * cx * 0.95, 2 * cy * 0.40));
        listCoordinates3.add(new Coordinate(cx, cy));


        Coordinate coordinates3[] = listCoordinates3.toArray(new Coordinate[listCoordinates3.size()]);
        CoordinateSequence coordinateSequence3 = new CoordinateArraySequence(coordinates3);
        LinearRing linearRing3 = new LinearRing(coordinateSequence3, geometryFactory3);
        Polygon polygon3 = geometryFactory3.createPolygon(linearRing3, null);
        Point point3 = geometryFactory3.createPoint(new Coordinate(x, y));


        if (point3.within(polygon3)) {
            System.out.println("Clicked: " + 3);
            return 3;
        }

//------------------------------------------------------------------------------------------

        GeometryFactory geometryFactory4 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates4 = new ArrayList<>();
        // Wedge 4 is the right-hand one, a vertical rim at 0.95 of the width from 0.40 to 0.60 of
        // the height; with screen y growing downward the numbering runs clockwise.
        listCoordinates4.add(new Coordinate(cx, cy));
        listCoordinates4.add(new Coordinate(2 * cx * 0.95, 2 * cy * 0.40));
        listCoordinates4.add(new Coordinate(2 * cx * 0.95, 2 * cy * 0.50));
        listCoordinates4.add(new Coordinate(2 * cx * 0.95, 2 * cy * 0.60));
        listCoordinates4.add(new Coordinate(cx, cy));


        Coordinate coordinates4[] = listCoordinates4.toArray(new Coordinate[listCoordinates4.size()]);
        CoordinateSequence coordinateSequence4 = new CoordinateArraySequence(coordinates4);
        LinearRing linearRing4 = new LinearRing(coordinateSequence4, geometryFactory4);
        Polygon polygon4 = geometryFactory4.createPolygon(linearRing4, null);
        Point point4 = geometryFactory4.createPoint(new Coordinate(x, y));


        if (point4.within(polygon4)) {
            System.out.println("Clicked: " + 4);
            return 4;
        }
        //------------------------------------------------------------------------------------------

        GeometryFactory geometryFactory5 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates5 = new ArrayList<>();
        // Wedge 5 runs from the right side toward the bottom right.
        listCoordinates5.add(new Coordinate(cx, cy));
        listCoordinates5.add(new Coordinate(2 * cx * 0.95, 2 * cy * 0.60));
        listCoordinates5.add(new Coordinate(2 * cx * 0.90, 2 * cy * 0.685));
        listCoordinates5.add(new Coordinate(2 * cx * 0.85, 2 * cy * 0.775));
        listCoordinates5.add(new Coordinate(cx, cy));


        Coordinate coordinates5[] = listCoordinates5.toArray(new Coordinate[listCoordinates5.size()]);
        CoordinateSequence coordinateSequence5 = new CoordinateArraySequence(coordinates5);
        LinearRing linearRing5 = new LinearRing(coordinateSequence5, geometryFactory5);
        Polygon polygon5 = geometryFactory5.createPolygon(linearRing5, null);
        Point point5 = geometryFactory5.createPoint(new Coordinate(x, y));


        if (point5.within(polygon5)) {
            System.out.println("Clicked: " + 5);
            return 5;
        }

//------------------------------------------------------------------------------------------

        GeometryFactory geometryFactory6 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates6 = new ArrayList<>();
        // Wedge 6 ends at (0.60, 0.875), where the bottom wedge begins.
        listCoordinates6.add(new Coordinate(cx, cy));
        listCoordinates6.add(new Coordinate(2 * cx * 0.85, 2 * cy * 0.775));
        listCoordinates6.add(new Coordinate(2 * cx * 0.725, 2 * cy * 0.825));
        listCoordinates6.add(new Coordinate(2 * cx * 0.60, 2 * cy * 0.875));
        listCoordinates6.add(new Coordinate(cx, cy));


        Coordinate coordinates6[] = listCoordinates6.toArray(new Coordinate[listCoordinates6.size()]);
        CoordinateSequence coordinateSequence6 = new CoordinateArraySequence(coordinates6);
        LinearRing linearRing6 = new LinearRing(coordinateSequence6, geometryFactory6);
        Polygon polygon6 = geometryFactory6.createPolygon(linearRing6, null);
        Point point6 = geometryFactory6.createPoint(new Coordinate(x, y));


        if (point6.within(polygon6)) {
            System.out.println("Clicked: " + 6);
            return 6;
        }
        //------------------------------------------------------------------------------------------

        GeometryFactory geometryFactory7 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates7 = new ArrayList<>();
        // Wedge 7 is the bottom one, mirroring wedge 1 at 0.875 of the height; the factors are
        // written in another order but give the same products.
        listCoordinates7.add(new Coordinate(cx, cy));
        listCoordinates7.add(new Coordinate(cx * 2 * 0.60, cy * 2 * 0.875));
        listCoordinates7.add(new Coordinate(cx * 2 * 0.50, cy * 2 * 0.875));
        listCoordinates7.add(new Coordinate(cx * 2 * 0.40, cy * 2 * 0.875));
        listCoordinates7.add(new Coordinate(cx, cy));


        Coordinate coordinates7[] = listCoordinates7.toArray(new Coordinate[listCoordinates7.size()]);
        CoordinateSequence coordinateSequence7 = new CoordinateArraySequence(coordinates7);
        LinearRing linearRing7 = new LinearRing(coordinateSequence7, geometryFactory7);
        Polygon polygon7 = geometryFactory7.createPolygon(linearRing7, null);
        Point point7 = geometryFactory7.createPoint(new Coordinate(x, y));


        if (point7.within(polygon7)) {
            System.out.println("Clicked: " + 7);
            return 7;
        }

//------------------------------------------------------------------------------------------

        GeometryFactory geometryFactory8 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates8 = new ArrayList<>();
        // Wedge 8 starts the left half, mirroring wedge 6 across the vertical centre line.
        listCoordinates8.add(new Coordinate(cx, cy));
        listCoordinates8.add(new Coordinate(2 * cx * 0.40, 2 * cy * 0.875));
        listCoordinates8.add(new Coordinate(2 * cx * 0.275, 2 * cy * 0.825));
        listCoordinates8.add(new Coordinate(2 * cx * 0.15, 2 * cy * 0.775));
        listCoordinates8.add(new Coordinate(cx, cy));


        Coordinate coordinates8[] = listCoordinates8.toArray(new Coordinate[listCoordinates8.size()]);
        CoordinateSequence coordinateSequence8 = new CoordinateArraySequence(coordinates8);
        LinearRing linearRing8 = new LinearRing(coordinateSequence8, geometryFactory8);
        Polygon polygon8 = geometryFactory8.createPolygon(linearRing8, null);
        Point point8 = geometryFactory8.createPoint(new Coordinate(x, y));


        if (point8.within(polygon8)) {
            System.out.println("Clicked: " + 8);
            return 8;
        }
//------------------------------------------------------------------------------------------

        GeometryFactory geometryFactory9 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates9 = new ArrayList<>();
        // Wedge 9 mirrors wedge 5 on the left side.
        listCoordinates9.add(new Coordinate(cx, cy));
        listCoordinates9.add(new Coordinate(2 * cx * 0.15, 2 * cy * 0.775));
        listCoordinates9.add(new Coordinate(2 * cx * 0.10, 2 * cy * 0.685));
        listCoordinates9.add(new Coordinate(2 * cx * 0.05, 2 * cy * 0.60));
        listCoordinates9.add(new Coordinate(cx, cy));


        Coordinate coordinates9[] = listCoordinates9.toArray(new Coordinate[listCoordinates9.size()]);
        CoordinateSequence coordinateSequence9 = new CoordinateArraySequence(coordinates9);
        LinearRing linearRing9 = new LinearRing(coordinateSequence9, geometryFactory9);
        Polygon polygon9 = geometryFactory9.createPolygon(linearRing9, null);
        Point point9 = geometryFactory9.createPoint(new Coordinate(x, y));


        if (point9.within(polygon9)) {
            System.out.println("Clicked: " + 9);
            return 9;
        }
//------------------------------------------------------------------------------------------

        GeometryFactory geometryFactory10 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates10 = new ArrayList<>();
        // Wedge 10 is the left-hand one, a vertical rim at 0.05 of the width.
        listCoordinates10.add(new Coordinate(cx, cy));
        listCoordinates10.add(new Coordinate(2 * cx * 0.05, 2 * cy * 0.60));
        listCoordinates10.add(new Coordinate(2 * cx * 0.05, 2 * cy * 0.50));
        listCoordinates10.add(new Coordinate(2 * cx * 0.05, 2 * cy * 0.40));
        listCoordinates10.add(new Coordinate(cx, cy));


        Coordinate coordinates10[] = listCoordinates10.toArray(new Coordinate[listCoordinates10.size()]);
        CoordinateSequence coordinateSequence10 = new CoordinateArraySequence(coordinates10);
        LinearRing linearRing10 = new LinearRing(coordinateSequence10, geometryFactory10);
        Polygon polygon10 = geometryFactory10.createPolygon(linearRing10, null);
        Point point10 = geometryFactory10.createPoint(new Coordinate(x, y));


        if (point10.within(polygon10)) {
            System.out.println("Clicked: " + 10);
            return 10;
        }

//------------------------------------------------------------------------------------------

        GeometryFactory geometryFactory11 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates11 = new ArrayList<>();
        // Wedge 11 mirrors wedge 3, running from the left side toward the top left.
        listCoordinates11.add(new Coordinate(cx, cy));
        listCoordinates11.add(new Coordinate(2 * cx * 0.05, 2 * cy * 0.40));
        listCoordinates11.add(new Coordinate(2 * cx * 0.10, 2 * cy * 0.31));
        listCoordinates11.add(new Coordinate(2 * cx * 0.15, 2 * cy * 0.225));
        listCoordinates11.add(new Coordinate(cx, cy));


        Coordinate coordinates11[] = listCoordinates11.toArray(new Coordinate[listCoordinates11.size()]);
        CoordinateSequence coordinateSequence11 = new CoordinateArraySequence(coordinates11);
        LinearRing linearRing11 = new LinearRing(coordinateSequence11, geometryFactory11);
        Polygon polygon11 = geometryFactory11.createPolygon(linearRing11, null);
        Point point11 = geometryFactory11.createPoint(new Coordinate(x, y));


        if (point11.within(polygon11)) {
            System.out.println("Clicked: " + 11);
            return 11;
        }

//------------------------------------------------------------------------------------------

        GeometryFactory geometryFactory12 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates12 = new ArrayList<>();
        // Wedge 12 closes the circle, ending at (0.40, 0.125) where wedge 1 starts.
        listCoordinates12.add(new Coordinate(cx, cy));
        listCoordinates12.add(new Coordinate(2 * cx * 0.15, 2 * cy * 0.225));
        listCoordinates12.add(new Coordinate(2 * cx * 0.275, 2 * cy * 0.175));
        listCoordinates12.add(new Coordinate(2 * cx * 0.40, 2 * cy * 0.125));
        listCoordinates12.add(new Coordinate(cx, cy));


        Coordinate coordinates12[] = listCoordinates12.toArray(new Coordinate[listCoordinates12.size()]);
        CoordinateSequence coordinateSequence12 = new CoordinateArraySequence(coordinates12);
        LinearRing linearRing12 = new LinearRing(coordinateSequence12, geometryFactory12);
        Polygon polygon12 = geometryFactory12.createPolygon(linearRing12, null);

        Point point12 = geometryFactory12.createPoint(new Coordinate(x, y));


        // Because the wedges only share edges, at most one test can be true for a point, so the
        // order of the checks does not change the answer.
        if (point12.within(polygon12)) {
            System.out.println("Clicked: " + 12);
            return 12;
        }
        // 13 covers taps beyond the rim points, in the corners of the box, or exactly on a wedge
        // boundary.
        return 13;

    }


    /**
     * Reads the purchase-related values and the first-run flag; it must run before anything that
     * reads firstTime or bought.
     */
    protected void updateFromSavedState() {

        int offset = MODE_PRIVATE;

        SharedPreferences preferences = getSharedPreferences("demo_dama", offset);

        Log.d("Main", "UpdateFSS");
        // Each value is taken only when its key exists, so absent keys leave the field at its
        // initial 0.
        if (preferences != null && preferences.contains("Blocked")) {
            blocked = preferences.getInt("Blocked", 0);
        }
        if (preferences != null && preferences.contains("Bought")) {
            bought = preferences.getInt("Bought", 0);
        }

        // controllo se e' la primissima visita alla app
        firstTime = preferences.getBoolean("FirstTime", true);

    }

    /**
     * Called right after the tutorial is built, so the first-run flag is cleared even if the
     * tutorial is never finished.
     */
    protected void saveDataFirstTime() {

        SharedPreferences preferences = getSharedPreferences("demo_dama", MODE_PRIVATE);


        SharedPreferences.Editor edit = preferences.edit();

        // Once false, updateFromSavedState reads false and the tutorial is never built again
        // unless the preference is removed.
        edit.putBoolean("FirstTime", false);


        edit.commit();

    }

    /**
     * Looks up a view by its "imParcheN" key; HashMap.get returns null for any key not added in
     * onCreate, such as "imParche13".
     */
    private ImageView getParche(String idParcheChosen) {

        return map.get(idParcheChosen);
    }

    /**
     * Leaving the screen forgets the overlays, so a later fresh start does not restore them; the
     * ad shows only when bought is 0.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has begun finishing the activity; the commit inside is
        // synchronous, so the flags are zeroed before this method returns.
        saveDataForParcheDelete();

        if (bought == 0) {
            adMob.showAd();
        }


    }
}
