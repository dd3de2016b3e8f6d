package peter.skydev.dama;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import org.json.JSONException;
import org.json.JSONObject;

public class DAMA extends Activity implements View.OnClickListener{
    Button buttonNotacion;
    ImageView imParche1, imParche2, imParche3, imParche4, imParche5, imParche6, imParche7, imParche8, imParche9, imParche10, imParche11, imParche12;
    private void loadNotation(JSONObject acorde) {
        changeImages();
        // Every patch is shown first so that patches hidden for the previous chord do not stay
        // hidden.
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
            // Tokens are degrees joined by "-". Any "*" is removed before matching, but the button
            // text below still shows the raw string.
            String[] arreglo = acorde.getString("Acorde").replace("*", "").split("-");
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
                // A degree and its octave share a patch (1 and 8 go to 1, 3 and 10 go to 5).
                // Sharps and flats may be written before or after the number. A token that matches
                // no case adds nothing.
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
                        parches2 += "5-";
                    break;
                    case "4":
                    case "3#":
                    case "#3":
                    case "11":
                    case "10#":
                    case "#10":
                    case "11\u266d":
                    case "\u266d11":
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
                    case "8\u266d":
                    case "\u266d8":
                        parches2 += "11-";
                    break;
                }
            }

            // This writes the result back into the caller's JSON object, so the caller sees
            // "Parches2" afterwards.
            acorde.put("Parches2", parches2);
            // split drops the trailing empty string, so "1-5-8-" gives ["1","5","8"]. Degrees that
            // share a patch, such as "1-8", put the same number in twice.
            String[] parches2a = acorde.getString("Parches2").split("-");
            buttonNotacion.setText(acorde.getString("Nombre") + " <-> " + acorde.getString("Acorde"));

            // All twelve patches are stored as 1 before the chord's patches are set to 0, so this
            // reset must come before the loop below.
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
                // The view is looked up by a built name, so patch 5 becomes "imParche5".
                getParche("imParche" + parches2a[i]).setVisibility(View.INVISIBLE);
                saveDataForParche(Integer.parseInt(parches2a[i]), 0);
            }
        } catch (JSONException e) {
            // A missing key stops processing at that point, leaving the patches partly updated.
            e.printStackTrace();
        }
    }
}
