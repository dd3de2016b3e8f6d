/*
 * Shows a description screen with a guided tour. A ShowcaseView highlights one view at a time, and
 * each tap on its button advances a counter to the next target. After the eleventh tap, the
 * overlay is hidden and the description image and scrollable text are revealed. The content layout
 * stacks vertically or side by side depending on the orientation at creation. Leaving the screen
 * asks for an ad unless the purchase preference is set.
 */
package peter.skydev.dama;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class Description extends Activity implements View.OnClickListener {
    private AdMobHelper adMob;
    public static final String MYPREFSID ="demo_dama";
    public static final int actMode =0;
    private ShowcaseView showcaseView;
    /**
     * Counts taps on the showcase button, and its value picks the next tour step in onClick.
     */
    private int counter = 0;
    int blocked =0;
    int bought =0;
    LinearLayout descripcionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_descripcion);
        adMob = new AdMobHelper(this);

        updateFromSavedState();
        descripcionLayout = (LinearLayout) findViewById(R.id.descripcionLayout);
        // Portrait is requested here, but the orientation read below is the configuration the
        // activity was created with, so the landscape branch can still run on this pass.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((TextView)findViewById(R.id.damaTitle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        int orientation = getResources().getConfiguration().orientation;
        // portrait stacks the content vertically
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            descripcionLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // landscape puts the content side-by-side
        else {
            descripcionLayout.setOrientation(LinearLayout.HORIZONTAL);
            ScrollView scroll = (ScrollView) findViewById(R.id.scrollDesc);
            // The cast requires the scroll view's parent to be a LinearLayout, and setMargins
            // takes raw pixels, not density-independent units.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scroll.getLayoutParams();
            params.setMargins(10,50,0,0);
            scroll.setLayoutParams(params);

        }
        // The tour opens on tuto1 with title and item 1, and this activity receives the button
        // clicks that drive later steps.
        showcaseView = new ShowcaseView.Builder(this,true)
                .setTarget(new ViewTarget(findViewById(R.id.tuto1)))
                .setOnClickListener(this)                                   //Listener de Click
                .setStyle(R.style.CustomShowcaseTheme2)                     //Estilo personalizado
                .setContentTitle(getResources().getString(R.string.descripcionTitle1))    //Titulo 1
                .setContentText(getResources().getString(R.string.descripcionItem1)) //Texto 1
                .build();
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Converts 16 dp to pixels: at density 2.0 the margin is 32 px on every side.
        int margin = (int) (getResources().getDisplayMetrics().density * 16);
        lps.setMargins(margin, margin, margin, margin);
        // Places the showcase button at the bottom centre of its parent with those margins.
        showcaseView.setButtonPosition(lps);
        showcaseView.setAlpha(0.6f);
    }

    /**
     * Counter value n shows step n+2: the first tap (counter 0) moves the highlight to tuto2 with
     * title and item 2, and the tenth tap (counter 9) reaches imgTutorial with step 11. Once the
     * counter passes 10, taps fall to the default case and do nothing.
     */
    @Override
    public void onClick(View v) {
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
                // The eleventh tap ends the tour: it hides the overlay, removes the tutorial
                // layout from the layout flow, and shows the image and scroll view.
                showcaseView.hide();
                findViewById(R.id.relativeLayoutDescription).setVisibility(View.GONE);
                // A height of 0 with weight 6.5 lets a LinearLayout parent size this view by
                // weight, relative to its siblings' weights.
                LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 6.5f);
                findViewById(R.id.linearLayoutDescription).setLayoutParams(paramsLinear);
                findViewById(R.id.descripcionImage).setVisibility(View.VISIBLE);
                findViewById(R.id.scrollDesc).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Incrementing after the switch keeps the counter equal to the number of taps already
        // handled.
        counter++;
    }

    /**
     * Loads "Blocked" and "Bought" from the shared "demo_dama" preferences, and absent keys keep
     * the field at its default of 0.
     */
    protected void updateFromSavedState(){
        SharedPreferences prefs = getSharedPreferences(MYPREFSID, actMode);
        Log.d("Main","UpdateFSS");
        if(prefs != null && prefs.contains("Blocked")){
            blocked = prefs.getInt("Blocked",0);
        }
        if(prefs != null && prefs.contains("Bought")){
            bought = prefs.getInt("Bought",0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An ad is requested only while "Bought" is 0, after the default back handling has begun.
        if (bought ==0)
            adMob.showAd();
    }
}
