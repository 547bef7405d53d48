// Stand-in for the Baidu map SDK's map (a renderer): a plain view that keeps what it is asked to
// show (centre, zoom and overlays) and draws the overlays' points as dots around the centre, the
// first overlay's in blue and the others' in red, on a plain background with no map tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return controller.center;
    }

    public void refresh() {
        invalidate();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        overlays.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
        GeoPoint center = controller.center;
        if (center == null) {
            return;
        }
        // The view's width spans 360 / 2^zoom degrees, as on a web map.
        double pixelsPerE6 = getWidth() / (360E6 / Math.pow(2, controller.zoom));
        for (int i = 0; i < overlays.size(); i++) {
            paint.setColor(i == 0 ? Color.BLUE : Color.RED);
            for (GeoPoint point : overlays.get(i).getPoints()) {
                float x = (float) (getWidth() / 2 + (point.getLongitudeE6() - center.getLongitudeE6()) * pixelsPerE6);
                float y = (float) (getHeight() / 2 - (point.getLatitudeE6() - center.getLatitudeE6()) * pixelsPerE6);
                canvas.drawCircle(x, y, 8, paint);
            }
        }
    }
}
