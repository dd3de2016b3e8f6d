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
 * @brief Actividad que muestra la ventana del sistema modal.
 * 
 * Carga el layout del sistema modal y, dependiendo del idioma, pasa el uso en ingles o en castellano.
 * 
 * En esta actividad podremos lanzar un intent para lanzar la actividad DAMA.
 */
public class SistemaModal extends AppCompatActivity {

    /**
     * Modo de acceso a las preferencias de usuario.
     */
    public static final int actMode=0;
    /**
     * Identificador de las preferencias de usuario.
     */
    public static final String MYPREFSID="demo_dama";

    /**
     * @brief Estado de bloqueo de la aplicación.
     */
    int blocked = 0;
    /**
     * @brief Estado de compra de la aplicación.
     */
    int bought = 0;

    /**
     * Helper de AdMob.
     */
    private AdMobHelper adMob;

    /**
     * @brief Función principal, que comienza la actividad.
     * @param savedInstanceState Parámetro adicional con el estado guardado.
     * 
     * Carga el layout, configura la barra de acción y su título,
     * inicializa los anuncios y lee las preferencias de usuario.
     * 
     * Establece el callback para el boton flotante.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        /* Carga el layout */
        setContentView(R.layout.activity_sistema_modal);
        /* Obtiene la toolbar y la barra de la aplicación */
        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        AppBarLayout appBarLayout=(AppBarLayout)findViewById(R.id.app_bar);
        /* Usa la toolbar como barra de acción */
        setSupportActionBar(toolbar);
        /* Color de fondo de la barra */
        appBarLayout.setBackgroundColor(Color.parseColor("#495677"));
        /* Inicializa el helper de anuncios */
        adMob = new AdMobHelper(SistemaModal.this);
        /* Acceder a las preferencias de usuario */
        updateFromSavedState();
        /* Accede a la barra de acción */
        final ActionBar actionBar = getSupportActionBar();
        /* Muestra el botón de volver */
        if (actionBar != null) {
            // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        /* Texto del titulo de la barra */
        if (toolbarLayout != null) {
            toolbarLayout.setTitle(getResources().getString(R.string.usosSistemaModal));
        }

        // No null check here, so the layout must contain R.id.fab or this throws.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        /* Listener del boton flotante */
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* Lanza la actividad DAMA */
                Intent intent = new Intent(SistemaModal.this, DAMA.class);
                // The "uso" extra always carries the Spanish string, whatever the system language;
                // only "usoTV" changes with it.
                intent.putExtra("uso", getResources().getString(R.string.damaUsosEs6));
                /*
                 * Si el idioma del sistema no es el ingles se pasa el uso en castellano,
                 * en caso contrario se pasa en ingles
                 */
                if(!Locale.getDefault().getDisplayLanguage().equals("English")){
                    intent.putExtra("usoTV", getResources().getString(R.string.damaUsosEs6));
                }
                else{
                    intent.putExtra("usoTV", getResources().getString(R.string.damaUsos6));
                }
                startActivity(intent);
            }
        });
    }
    /**
     * @brief En caso de que se pulse el botón de volver, inicia la actividad anterior.
     * @param item Identificador del menu.
     * @return True, si se ha pulsado el botón de volver; en caso contrario el resultado de la clase padre.
     * 
     * Vuelve a la actividad de la lista de usos.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        /*
         * Vuelve a la lista de usos
         */
        if (id == android.R.id.home) {
            // Always navigates up to the use list rather than to whatever activity opened this
            // one.
            NavUtils.navigateUpTo(this, new Intent(this, UseListActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * @brief Recupera los estados de bloqueo y compra guardados en las preferencias de usuario.
     */
    protected void updateFromSavedState() {

        // A mode of 0 is Context.MODE_PRIVATE, so these preferences are visible only to this app.
        SharedPreferences preferencias = getSharedPreferences(MYPREFSID,
                actMode);

        Log.d("Main", "UpdateFSS");

        // A missing key leaves the field at its initial 0, so a fresh install counts as neither
        // blocked nor bought.
        if ((preferencias != null) && (preferencias.contains("Blocked"))) {
            blocked = preferencias.getInt("Blocked", 0);
        }

        if ((preferencias != null) && (preferencias.contains("Bought"))) {
            bought = preferencias.getInt("Bought", 0);
        }
    }
    /**
     * @brief Mostrar anuncio de AdMob al ejecutar la acción de Volver Hacia atrás.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        if (bought == 0) {
            // An unpurchased state (bought == 0, also the value when the key was never saved)
            // shows the ad after the back navigation has already started.
            adMob.showAd();
        }
    }


}
