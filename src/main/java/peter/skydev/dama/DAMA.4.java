package peter.skydev.dama;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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

/**
 * This activity handles clicks and keeps its counters and the first-time flag in the "demo_dama"
 * preferences.
 */
public class DAMA extends Activity implements View.OnClickListener{

    /**
     * 0 is kept when "Blocked" is not in the saved preferences.
     */
    int blocked=0;

    /**
     * 0 is kept when "Bought" is not saved. Any nonzero value stops the ad on back press.
     */
    int bought =0;
    // stato di default se non c'e' il salvato

    boolean firstTime;
    // vero alla prima apertura dell'app

    Map<String, ImageView> map = new HashMap<String, ImageView>();
    // per poter associare una stringa ad ogni parche ,cosi' poi
    // da una stringa ottengo la ref del parche

    private AdMobHelper adMob;
    // per esporre l'ad a schermo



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
        // The checks run in order and the first wedge containing the point wins. Wedges only touch
        // along edges, and within() excludes edges, so at most one can match.
        GeometryFactory geometryFactory = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates = new ArrayList<>();
        listCoordinates.add(new Coordinate(cx, cy));
        // Outer vertices are fractions of 2*cx and 2*cy. With cx = 500 and cy = 800, this point is
        // (2*500*0.40, 2*800*0.125) = (400, 200).
        listCoordinates.add(new Coordinate(2 * cx * 0.40, 2 * cy * 0.125));
        listCoordinates.add(new Coordinate(2 * cx * 0.50, 2 * cy * 0.125));
        listCoordinates.add(new Coordinate(2 * cx * 0.60, 2 * cy * 0.125));
        listCoordinates.add(new Coordinate(cx, cy));


        // A LinearRing must be closed, so each wedge starts and ends on the same point (cx, cy).
        // Dropping the last add makes the ring constructor throw.
        Coordinate coordinates[] = listCoordinates.toArray(new Coordinate[listCoordinates.size()]);
        CoordinateSequence coordinateSequence = new CoordinateArraySequence(coordinates);
        LinearRing linearRing = new LinearRing(coordinateSequence, geometryFactory);
        Polygon polygon = geometryFactory.createPolygon(linearRing, null);
        Point point = geometryFactory.createPoint(new Coordinate(x, y));


        // within() excludes the boundary. A click exactly on an edge shared with a neighbouring
        // wedge, or on the center itself, falls inside no wedge and ends as 13.
        if (point.within(polygon)) {
            System.out.println("Clicked: " + 1);
            return 1;
        }

//------------------------------------------------------------------------------------------
        GeometryFactory geometryFactory2 = new GeometryFactory();
        // x  ; y
        ArrayList<Coordinate> listCoordinates2 = new ArrayList<>();
        listCoordinates2.add(new Coordinate(cx, cy));
        // Each wedge starts on the last outer vertex of the previous one (here 0.60, 0.125), so
        // the twelve wedges fit around the center with no gaps. Moving a shared vertex means
        // changing it in both wedges.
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
        listCoordinates4.add(new Coordinate(cx, cy));
        // Wedges 1, 4, 7 and 10 lie on the straight sides (y = 0.125, x = 0.95, y = 0.875, x =
        // 0.05), and the others cut the corners between them. This is why the numbering runs round
        // the center in order.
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
        listCoordinates7.add(new Coordinate(cx, cy));
        // These are the same factors as the other wedges, only written as cx * 2, so the product
        // is identical.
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


        if (point12.within(polygon12)) {
            System.out.println("Clicked: " + 12);
            return 12;
        }
        // 13 covers clicks outside the outer edge (x beyond 0.05..0.95 or y beyond 0.125..0.875 of
        // 2*cx, 2*cy) as well as clicks that land exactly on a boundary.
        return 13;

    }


    /**
     * This reads blocked, bought and firstTime from the saved preferences. firstTime stays true
     * until saveDataFirstTime has stored false.
     */
    protected void updateFromSavedState() {

        int offset = MODE_PRIVATE;

        // The name "demo_dama" with MODE_PRIVATE must match the one in saveDataFirstTime.
        // Otherwise the first-time flag is written to one file and read from another.
        SharedPreferences preferences = getSharedPreferences("demo_dama", offset);

        Log.d("Main", "UpdateFSS");
        // The contains() checks keep the field defaults of 0 when a key was never written.
        if (preferences != null && preferences.contains("Blocked")) {
            blocked = preferences.getInt("Blocked", 0);
        }
        if (preferences != null && preferences.contains("Bought")) {
            bought = preferences.getInt("Bought", 0);
        }

        // controllo se e' la primissima visita alla app
        firstTime = preferences.getBoolean("FirstTime", true);

    }

    protected void saveDataFirstTime() {

        int offset = MODE_PRIVATE;

        SharedPreferences preferences = getSharedPreferences("demo_dama", offset);


        SharedPreferences.Editor edit = preferences.edit();

        // Only FirstTime is written here, and Blocked and Bought keep whatever was stored before.
        edit.putBoolean("FirstTime", false);


        // commit() writes synchronously, so an updateFromSavedState call made right after already
        // reads false.
        edit.commit();

    }

    private ImageView getParche(String idParcheChosen) {

        // This returns null for an id that was never put into the map.
        return map.get(idParcheChosen);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saving runs after super.onBackPressed(), which by default finishes the activity. The
        // save and the ad therefore happen while the activity is already closing.
        saveDataForParcheDelete();

        // The ad is shown only while bought is 0, which is also the value used when nothing was
        // saved.
        if (bought == 0) {
            adMob.showAd();
        }


    }
}
