package peter.skydev.dama.usos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import java.util.Locale;

import peter.skydev.dama.AdMobHelper;
import peter.skydev.dama.DAMA;
import peter.skydev.dama.R;
import peter.skydev.dama.UseListActivity;

/**
 * Detail screen for one usage topic. The floating button opens DAMA with the text for this topic.
 */
public class EscalaMenor extends AppCompatActivity
{
    //Identificador de acceso al shared settings
    public static final String MYPREFSID = "demo_dama";
    public static final int actMode = 0;
    //Variable local de control de desvanecimiento de publicidad
    int blocked = 0;
    //Variable local de control de adquisición de juego
    int bought = 0;
    //Instancia de adMobHelper para manejar publicidad
    private AdMobHelper adMob;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_escala_menor);

        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // The toolbar has to be installed here so that getSupportActionBar below returns it and
        // the Up button can be shown.
        setSupportActionBar(toolbar);
        appBarLayout.setBackgroundColor(Color.parseColor("#495677"));

        adMob = new AdMobHelper(this);
        // This runs in onCreate so that bought holds the stored value before onBackPressed reads
        // it.
        updateFromSavedState();

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) this.findViewById(R.id.toolbar_layout);

        if (toolbarLayout != null)
        {
            toolbarLayout.setTitle(this.getResources().getString(R.string.usosEscalaMenor));
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(EscalaMenor.this, DAMA.class);
                // "uso" always carries the Spanish string, whatever the device language.
                intent.putExtra("uso", EscalaMenor.this.getResources().getString(R.string.damaUsosEs4));

                // Only a default locale whose display language name is exactly "English" gets the
                // English text in "usoTV". Every other locale gets the Spanish one.
                if (!Locale.getDefault().getDisplayLanguage().equals("English"))
                {
                    intent.putExtra("usoTV", EscalaMenor.this.getResources().getString(R.string.damaUsosEs4));
                }
                else
                {
                    intent.putExtra("usoTV", EscalaMenor.this.getResources().getString(R.string.damaUsos4));
                }

                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            //This ID represents the Home or Up button. In the case of this
            //activity, the Up button is shown. Use NavUtils to allow users
            //to navigate up one level in the application structure.
            NavUtils.navigateUpTo(this, new Intent(this, UseListActivity.class));
            // Returning true marks the Up press as handled, so the superclass does not act on it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the ad and purchase flags from the preferences file "demo_dama", which every usage
     * screen reads.
     */
    protected void updateFromSavedState()
    {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences settings = this.getSharedPreferences(MYPREFSID, 0);

        Log.d("Main", "UpdateFSS");

        //Se restablece el estado de desvanecimiento
        if (settings != null)
        {
            // When a key is missing, the field keeps its initial value of 0.
            if (settings.contains("Blocked"))
            {
                blocked = settings.getInt("Blocked",0);
            }
        }

        //Se restablece el estado de adquisicion
        if (settings != null)
        {
            if (settings.contains("Bought"))
            {
                bought = settings.getInt("Bought",0);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The normal back handling runs first, and the ad is requested afterwards.
        super.onBackPressed();

        //Si el juego no fue adquirido, lanza el video publicitario.
        if (bought == 0)
        {
            // A bought value of 0, which includes a missing key, means not bought, so an ad is
            // requested on every back press.
            adMob.showAd();
        }
    }
}
