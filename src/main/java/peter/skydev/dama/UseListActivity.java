/*
 * Shows the usosLista strings as a plain list. A tap opens the usos class at the same position and
 * passes that position plus one as item_id.
 */
package peter.skydev.dama;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import peter.skydev.dama.usos.Acordes;
import peter.skydev.dama.usos.Armonizacion;
import peter.skydev.dama.usos.EscalaMayor;
import peter.skydev.dama.usos.EscalaMenor;
import peter.skydev.dama.usos.EscalaParalela;
import peter.skydev.dama.usos.EscalaPentatonica;
import peter.skydev.dama.usos.SistemaModal;
import peter.skydev.dama.usos.Transporte;

/**
 * The list of the use screens. Row N opens its screen with item_id N + 1.
 */
public class UseListActivity extends ListActivity {

    /**
     * Index-aligned with usosLista. Row 0 opens Acordes with item_id 1, and row 7 opens Transporte
     * with item_id 8. A tap on a row past the end of this array would throw.
     */
    static final Class<?>[] usos = {Acordes.class, Armonizacion.class, EscalaMayor.class,
            EscalaMenor.class, EscalaParalela.class, EscalaPentatonica.class, SistemaModal.class,
            Transporte.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.usosLista)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent(this, usos[position]);
        intent.putExtra("item_id", position + 1);
        startActivity(intent);
    }
}
