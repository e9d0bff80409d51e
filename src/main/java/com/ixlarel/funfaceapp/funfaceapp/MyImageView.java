/*
 * Shows a face photo with draggable marker boxes for the eyes, mouth and chin, and can replace
 * them with aging overlays placed from those markers. setDisplayPoints lays out the markers from
 * an anchor point and an eye distance. Touches pick the box under the finger and recentre it, and
 * each release re-measures the eye distance from the two eye boxes. swapface derives the overlay
 * boxes from the marker centres and that distance, and the swap flag decides in onDraw whether
 * markers or overlays are drawn. setImageBitmap keeps an RGB_565 copy of the photo, which
 * cropBitmap and swapface1 cut and blend with the overlay routine; the other methods are bitmap
 * helpers for rotation, oval clipping and edge fading.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.Calsavex.makemeoldage.R;

import java.util.ArrayList;

class MyImageView extends ImageView {

    private int selectedCorner;
    /**
     * Size of the touched box, captured on touch down in selectNearestCorner; moveSection keeps
     * the box this size while moving it.
     */
    private float roiWidth=100;
    private float roiHeight=100;
    int ang=0;
    Bitmap chinBitmark;
    Bitmap eyeBitmark;
    Bitmap mouthBitmark;
    Bitmap foreheadBit;
    Bitmap lefteyeBit;
    Bitmap righteyeBit;
    Bitmap mouthAgeBit;
    Bitmap lipbit;
    Bitmap maskBit;

    Bitmap.Config conf = Bitmap.Config.ARGB_8888;
    /**
     * Bitmaps indexed like the marker boxes; rotate90Image replaces the entry at rectId, so the
     * list must hold one at that index.
     */
    public ArrayList<Bitmap> faceBitmap=new ArrayList<>();
    private int mBitmapWidth=200;
    private int mBitmapHeight=200;
    private Paint      mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Anchor point from setDisplayPoints, midway between the eyes; swapface1 centres its crop box
     * here even after the markers have been dragged.
     */
    private int mPX=0;
    private int mPY=0;
    /**
     * Horizontal distance between the eye boxes in pixels. setDisplayPoints sets it, each touch
     * release re-measures it, and it scales every box that swapface and swapface1 build.
     */
    private int eye=0;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    public boolean touchrectangle=false;
    boolean isDragging;
    /**
     * Index of the box last touched; it keeps its old value when a touch lands outside every box.
     */
    int rectId;
    /**
     * Half the side of each marker box, so markers are 40 by 40 pixels.
     */
    int d=20;

    private static final int UPPER_LEFT=1;
    private static final int UPPER_RIGHT=2;
    private static final int LOWER_LEFT=3;
    private static final int LOWER_RIGHT=4;
    private static final int CENTER=5;
    /**
     * A corner or centre farther than this from the touch is not selected. A touch inside a
     * 40-pixel marker box is at most about 28 pixels from its centre, so any touch on a marker
     * selects something.
     */
    private static final int MAX_DISTANCE_FROM_CORNER_TO_DRAG=75;

    /**
     * Marker boxes in view coordinates: 0 left eye, 1 right eye, 2 mouth, 3 chin, 4 the crop box
     * set by swapface1. They are null until setDisplayPoints runs, and onDraw needs them once a
     * photo is set and swap is off.
     */
    RectF[] faceRect=null;
    /**
     * Overlay boxes from swapface, in the order foreheadBit, mouthAgeBit, lefteyeBit, righteyeBit,
     * lipbit, maskBit. They are null until swapface runs, and onDraw needs them once swap is on.
     */
    RectF[] faceAgingRect=null;
    Rect[] sourceAgingRect=null;
    Rect[] sourceRect=null;
    /**
     * Chooses in onDraw between the marker boxes and the overlays; touches still move the marker
     * boxes either way.
     */
    public boolean swap=false;
    Matrix matrix=new Matrix();
    int flipid=0;
    float degrees=0;
    Context cont;

    public MyImageView(Context c) {
        super(c);
        cont = c;
        init();
    }

    public MyImageView(Context c, AttributeSet attrs) {
        super(c, attrs);
        cont = c;
        init();
    }

    public boolean isSwap() {
        return swap;
    }

    public void setSwap(boolean swap) {
        this.swap = swap;
    }

    /**
     * Decodes each marker and overlay drawable once per view; the layout methods later read their
     * sizes as source rectangles.
     */
    private void init(){
    chinBitmark = BitmapFactory.decodeResource(getResources(), R.drawable.markers_chin);
    eyeBitmark = BitmapFactory.decodeResource( getResources(), R.drawable.markers_eye );
    mouthBitmark = BitmapFactory.decodeResource( getResources(), R.drawable.markers_mouth);
    foreheadBit=BitmapFactory.decodeResource(getResources(),R.drawable.head);
    lefteyeBit=BitmapFactory.decodeResource(getResources(),R.drawable.righteye);
    righteyeBit=BitmapFactory.decodeResource(getResources(),R.drawable.lefteye);
    mouthAgeBit=BitmapFactory.decodeResource(getResources(),R.drawable.nose);
    lipbit=BitmapFactory.decodeResource(getResources(),R.drawable.mouth);
    maskBit=BitmapFactory.decodeResource(getResources(),R.drawable.facemask);
}



    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Keeps a copy of the photo in mBitmap, with the same size, for cropBitmap to cut from.
     * RGB_565 has no alpha channel. A null bitmap leaves the previous copy in place, though the
     * view itself still receives null.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        if(bm != null) {
            mBitmapWidth = bm.getWidth();
            mBitmapHeight = bm.getHeight();
            mBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.RGB_565);
            mCanvas = new Canvas(mBitmap);
            mCanvas.setBitmap(mBitmap);
            mCanvas.drawBitmap(bm, 0f, 0f, null);

        }
        super.setImageBitmap(bm);
    }

    /**
     * Example with xx=200, yy=300, eyedis=100: eyes centred at 150 and 250 give boxes
     * (130,280,170,320) and (230,280,270,320). The mouth box spans x 150 to 250 over y 380 to 420,
     * and the chin box has the same width over y 430 to 470. eyedis/2 is integer division, so 101
     * gives the same eye offsets as 100.
     */
    public void setDisplayPoints(int xx, int yy,int total,int style,int eyedis){
        // Five slots so swapface1 can store its crop box at index 4; sourceRect fills only 0 to 2,
        // one per marker image.
        faceRect=new RectF[5];
        sourceRect=new Rect[5];
        mPX=xx;
        mPY=yy;
        eye=eyedis;
        int centerlefteyeX=mPX-eyedis/2;
        int centerlefteyeY=mPY;
        int centerrighteyeX=mPX+eyedis/2;
        int centerrighteyeY=mPY;
        faceRect[0]=new RectF(centerlefteyeX-d,centerlefteyeY-d,centerlefteyeX+d,centerlefteyeY+d);
        faceRect[1]=new RectF(centerrighteyeX-d,centerrighteyeY-d,centerrighteyeX+d,centerrighteyeY+d);
        faceRect[2]=new RectF(mPX-eyedis/2,mPY+eyedis-d,mPX+eyedis/2,mPY+eyedis+d);
        faceRect[3]=new RectF(mPX-eyedis/2,mPY+1.5f*eyedis-d,mPX+eyedis/2,mPY+1.5f*eyedis+d);
        // Both eye boxes share this source rectangle because they draw the same image.
        sourceRect[0] = new Rect( 0, 0, eyeBitmark.getWidth(),eyeBitmark.getHeight() );
        sourceRect[1] = new Rect( 0, 0, mouthBitmark.getWidth(),mouthBitmark.getHeight() );
        sourceRect[2] = new Rect( 0, 0, chinBitmark.getWidth(),chinBitmark.getHeight() );
    }

    /**
     * Draws the photo through ImageView, then adds either the markers, with a label above the box
     * being dragged, or the six overlays. The mask goes first so the feature images paint over it.
     * Nothing is added until setImageBitmap has stored a photo.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw(canvas);
        if (mBitmap != null) {

            if(!isSwap()){
            canvas.drawBitmap(eyeBitmark, sourceRect[0], faceRect[0], null);
            canvas.drawBitmap(eyeBitmark, sourceRect[0], faceRect[1], null);
            canvas.drawBitmap(mouthBitmark, sourceRect[1], faceRect[2], null);
            canvas.drawBitmap(chinBitmark, sourceRect[2], faceRect[3], null);
                if(touchrectangle){
                    // Labels sit 5% of the view width above the box; on a 720-pixel view scaleX(5)
                    // is 36.
                    if(rectId==0)
                        canvas.drawText("lefteye", faceRect[0].left, faceRect[0].top - scaleX(5), mPaint);
                    if(rectId==1)
                        canvas.drawText("righteye", faceRect[1].left, faceRect[1].top - scaleX(5), mPaint);
                    if(rectId==2)
                        canvas.drawText("mouth", faceRect[2].left, faceRect[2].top - scaleX(5), mPaint);
                    if(rectId==3)
                        canvas.drawText("chin", faceRect[3].left, faceRect[3].top - scaleX(5), mPaint);
                }
            }
            else
            {
                canvas.drawBitmap(maskBit, sourceAgingRect[5], faceAgingRect[5], null);
                canvas.drawBitmap(foreheadBit, sourceAgingRect[0], faceAgingRect[0], null);
                canvas.drawBitmap(mouthAgeBit, sourceAgingRect[1], faceAgingRect[1], null);
                canvas.drawBitmap(lefteyeBit, sourceAgingRect[2], faceAgingRect[2], null);
                canvas.drawBitmap(righteyeBit, sourceAgingRect[3], faceAgingRect[3], null);
                canvas.drawBitmap(lipbit, sourceAgingRect[4], faceAgingRect[4], null);

            }

        }
    }
    /**
     * Returns true for every event, so the view keeps receiving the moves and the release of a
     * gesture. Down picks a box, move recentres it, and release makes a final move and then
     * re-measures eye.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // Label paint for the drag. The text is 7% of the view width, for example 50 pixels on
            // a 720-pixel view.
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(scaleX(7));
            isDragging = true;
            selectNearestCorner((int) event.getX(), (int) event.getY());
        }

        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            moveSelectedCorner((int) event.getX(), (int) event.getY());


        }

        if(event.getAction() == MotionEvent.ACTION_UP) {
            if(isDragging) {
                isDragging = false;
                touchrectangle=false;

                moveSelectedCorner((int) event.getX(), (int) event.getY());
                // Measured between the eye box centres, so the value goes negative if the left eye
                // box is dragged right of the right one. swapface reads it, so the overlays follow
                // a drag only when swapface runs afterwards.
                eye=(int)(faceRect[1].centerX()-faceRect[0].centerX());
            }
        }
        return true;
    }

    /**
     * Takes the first box, in index order, that contains the touch. It records that box in rectId
     * with its size and selects whichever of its four corners or centre is nearest. Overlapping
     * boxes resolve to the lower index. With no box under the finger, selectedCorner stays 0 and
     * the gesture moves nothing.
     */
    private void selectNearestCorner(final int rawX, final int rawY) {


        int minimumDistance=MAX_DISTANCE_FROM_CORNER_TO_DRAG;
        selectedCorner=0;

        for(int i=0;i<faceRect.length;i++) {
            RectF rect=faceRect[i];


            // Null slots are skipped, such as index 4 before swapface1 runs.
            if (rect == null) {
                continue;
            } else if (rect.contains(rawX, rawY)) {

                rectId=i;
                touchrectangle=true;
                roiWidth=rect.width();
                roiHeight=rect.height();
                 // Each call keeps the smaller distance and replaces the selection only when
                 // strictly closer, so ties go to the earlier candidate in this order.
                 minimumDistance = cornerDistanceAndSelection(rawX, rawY, rect.left, rect.top, minimumDistance, UPPER_LEFT);
                minimumDistance = cornerDistanceAndSelection(rawX, rawY, rect.left, rect.top + rect.height(), minimumDistance, LOWER_LEFT);
                minimumDistance = cornerDistanceAndSelection(rawX, rawY, rect.left + rect.width(), rect.top, minimumDistance, UPPER_RIGHT);
                minimumDistance = cornerDistanceAndSelection(rawX, rawY, rect.left + rect.width(), rect.top + rect.height(), minimumDistance, LOWER_RIGHT);
                 minimumDistance = cornerDistanceAndSelection(rawX, rawY, rect.left + rect.width() / 2, rect.top + rect.height() / 2, minimumDistance, CENTER);
                 break;

            }
        }
    }

    /**
     * Every nonzero selection moves the whole box the same way, so the selection only decides
     * whether anything moves. The view redraws either way.
     */
    private void moveSelectedCorner(int rawX, int rawY) {

        switch (selectedCorner) {
            case UPPER_LEFT:
                moveSection(rawX,rawY);
                break;
            case LOWER_LEFT:
                moveSection(rawX,rawY);
                break;
            case UPPER_RIGHT:
                moveSection(rawX,rawY);
                break;
            case LOWER_RIGHT:
                moveSection(rawX,rawY);
                break;
            case CENTER:
                moveSection(rawX,rawY);
                break;
        }
        invalidate();

    }
    /**
     * Each axis moves only while the finger stays more than half the box size inside the view;
     * otherwise that axis keeps its last position. For example, a 40-pixel box in a 400-pixel-wide
     * view follows x only for 20 < x < 380.
     */
    private void moveSection(int rawX, int rawY){
        // The box is centred under the finger.
        float rectX=rawX;
        float rectY=rawY;


        if(rectX> 0+faceRect[rectId].width()/2&&rectX<(getWidth()-faceRect[rectId].width()/2)) {
            faceRect[rectId].left = rectX - roiWidth/2;

            faceRect[rectId].right = roiWidth/2 + rectX;
        }
        if(rectY>faceRect[rectId].height()/2&&rectY<(getHeight()-faceRect[rectId].height()/2)) {
            faceRect[rectId].top = rectY - roiHeight/2;

            faceRect[rectId].bottom = roiHeight/2 + rectY;
        }

    }

    /**
     * Returns the smaller of distance and the distance to (x2, y2), and records corner in
     * selectedCorner when the new point is closer.
     */
    private int cornerDistanceAndSelection(int x1, int y1, float x2, float y2, int distance, int corner) {
        int tmp = calculateDistance(x1, y1, x2, y2);
        if(distance>tmp) {
            distance = tmp;
            selectedCorner = corner;
        }
        return distance;
    }

    /**
     * Euclidean distance truncated to an int: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1.
     */
    private int calculateDistance(int x1, int y1, float x2, float y2) {
        return (int)Math.sqrt((x1-x2)*(x1-x2) + (y1-y2)*(y1-y2));
    }

    /**
     * Builds the overlay boxes from the eye box centres, the mouth and chin boxes and eye, then
     * redraws. swap must be set separately for the overlays to show, and the boxes stay fixed
     * until this method runs again.
     */
    public void swapface()
    {
        faceAgingRect=new RectF[6];
        sourceAgingRect=new Rect[6];
        sourceAgingRect[0]=new Rect(0,0,foreheadBit.getWidth(),foreheadBit.getHeight());
        sourceAgingRect[1]=new Rect(0,0,mouthAgeBit.getWidth(),mouthAgeBit.getHeight());
        sourceAgingRect[2]=new Rect(0,0,lefteyeBit.getWidth(),lefteyeBit.getHeight());
        sourceAgingRect[3]=new Rect(0,0,righteyeBit.getWidth(),righteyeBit.getHeight());
        sourceAgingRect[4]=new Rect(0,0,lipbit.getWidth(),lipbit.getHeight());
        sourceAgingRect[5]=new Rect(0,0,maskBit.getWidth(),maskBit.getHeight());

        // Example after setDisplayPoints(200, 300, ..., 100): the eye midpoint is 200, giving
        // forehead (90,180,320,300), mouthAgeBit (100,300,300,450), eyes (100,250,200,400) and
        // (200,250,300,400), lips (100,375,300,470) and mask (50,150,350,520).
        faceAgingRect[0]=new RectF((faceRect[0].centerX()+faceRect[1].centerX())/2-eye*1.1f,
                faceRect[0].centerY()-eye*1.2f,
                (faceRect[0].centerX()+faceRect[1].centerX())/2+eye*1.2f,
                faceRect[0].centerY());
        faceAgingRect[1]=new RectF((faceRect[0].centerX()+faceRect[1].centerX())/2-eye,
                faceRect[0].centerY(),
                (faceRect[0].centerX()+faceRect[1].centerX())/2+eye,
                faceRect[3].centerY());
        faceAgingRect[2]=new RectF(faceRect[0].centerX()-eye/2,
                faceRect[0].centerY()-eye/2,
                faceRect[0].centerX()+eye/2,
                faceRect[0].centerY()+ eye);
        faceAgingRect[3]=new RectF(faceRect[1].centerX()-eye/2,
                faceRect[1].centerY()-eye/2,
                faceRect[1].centerX()+eye/2,
                faceRect[1].centerY()+ eye);
        faceAgingRect[4]=new RectF(faceRect[2].centerX()-eye,
                faceRect[2].centerY()-eye/4,
                faceRect[2].centerX()+eye,
                faceRect[3].bottom);
        faceAgingRect[5]=new RectF((faceRect[0].centerX()+faceRect[1].centerX())/2-eye*1.5f,
                faceRect[0].centerY()-eye*1.5f,
                (faceRect[0].centerX()+faceRect[1].centerX())/2+eye*1.5f,
                faceRect[3].bottom+eye/2);
        invalidate();
    }

    /**
     * Angle in degrees of the line from (x1, y1) to (x2, y2), taken from atan2, so it lies between
     * -180 and 180. (0,0) to (1,1) gives 45, which points down and to the right on screen because
     * y grows downward.
     */
    public static float angle(float x1, float y1, float x2,
                              float y2) {

        float delta_x, delta_y;

        delta_x = x2 - x1;

        delta_y = y2 - y1;

        return (float)(Math.atan2(delta_y, delta_x) * 180 / Math.PI);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size holding the input clipped to the ellipse
     * inscribed in its bounds; pixels outside that ellipse stay transparent. The source and
     * destination rectangles match, so nothing is scaled.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage, int id) {
        int targetWidth=scaleBitmapImage.getWidth();
        int targetHeight=scaleBitmapImage.getHeight();
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
            path.addOval(new RectF(0, 0, targetWidth, targetHeight), Path.Direction.CCW);
        canvas.clipPath(path);
        canvas.drawBitmap(scaleBitmapImage,
                new Rect(0, 0, scaleBitmapImage.getWidth(),
                        scaleBitmapImage.getHeight()),
                new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }
    /**
     * A non-square input is first scaled to a square of the target size, which stretches it; a
     * square input keeps its own size. The square is rotated about its centre. Angles that are not
     * multiples of 90 enlarge the bounds: a 100-pixel square at 45 degrees becomes about 142
     * pixels across. When both sides exceed the target, the result is cropped back to it.
     */
    public Bitmap rotate(Bitmap b, float degrees)
    {
        // Target side is half the view width, for example 360 on a 720-pixel view.
        int bitHieght=scaleX(50);
        if(b.getHeight()!=b.getWidth()){

            b=Bitmap.createScaledBitmap(b,bitHieght,bitHieght,true);

        }
        if(degrees!=0 && b != null)
        {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
            try
            {
                Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);

                // A new bitmap replaces b and the old one is recycled. For a square input that is
                // the caller's bitmap, so callers must not draw it afterwards.
                if (b != b2)
                {
                    b.recycle();
                    b = b2;

                    // Crop the rotated bitmap back to a centered square of the target size
                    if (b.getHeight()>bitHieght && b.getWidth()>bitHieght)
                    {
                        Bitmap b3 = Bitmap.createBitmap(b,b.getWidth()/2-bitHieght/2,b.getHeight()/2-bitHieght/2, bitHieght, bitHieght);

                        if (b != b3)
                        {
                            b2.recycle();
                            b.recycle();
                            b = b3;
                        }

                    }
                }
            }
            catch (OutOfMemoryError ex)
            {
                throw ex;
            }
        }
        return b;
    }

    /**
     * Acts only in swap mode. It rotates the faceBitmap entry for the last touched box, puts the
     * result back at the same index and resizes that box to the new bitmap about its old centre.
     * The shared FaceswapActivity.currentAngle advances modulo 360, so 270 plus 90 gives 0.
     */
    public void rotate90Image(int angle){
        if(isSwap()){
            FaceswapActivity.currentAngle=(FaceswapActivity.currentAngle+angle)%360;
            Bitmap bm=rotate(faceBitmap.get(rectId),angle);
            faceBitmap.remove(rectId);
            faceBitmap.add(rectId,bm);
            sourceRect[rectId]=new Rect(0,0,bm.getWidth(),bm.getHeight());
            // Half sizes use integer division, so an odd width such as 51 gives a box 50 pixels
            // wide.
            faceRect[rectId]=new RectF(faceRect[rectId].centerX()-bm.getWidth()/2,faceRect[rectId].centerY()-bm.getHeight()/2,
                    faceRect[rectId].centerX()+bm.getWidth()/2,faceRect[rectId].centerY()+bm.getHeight()/2);
            invalidate();
        }
    }


    /**
     * Fades all four edges of a copy of the image to transparent and leaves the input unchanged.
     * Each pass draws a DST_IN gradient over the whole copy, which scales the existing pixels by
     * the gradient's alpha. That alpha is 0 at the edge, rises to full across the border band and
     * stays full beyond it because of CLAMP. Corners pass through two fades.
     */
    public Bitmap process(Bitmap bitmap){
        Paint framePaint = new Paint();
        Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(),
                bitmap.getConfig());
        Canvas c = new Canvas(bm);
        c.drawBitmap(bitmap,0,0,null);

        // draw frame for each side of the photo frame
        // sides are between 1 and 4
        for(int i=1; i<5; i++){
            setFramePaint(framePaint,
                    i,
                    bitmap.getWidth(),
                    bitmap.getHeight());
            c.drawPaint(framePaint);
        }
        return bm;
    }

    /**
     * Sets p up for one side: 1 left, 2 top, 3 right, 4 bottom. Under DST_IN only the gradient's
     * alpha counts, so the red end simply means opaque. The band is 20% of the shorter side, for
     * example 120 pixels for a 1000 by 600 image.
     */
    private void setFramePaint(Paint p, int side, float iw, float ih){
        // The same Paint is reused for every side, so the previous side's shader is cleared first.
        p.setShader(null);

        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        float borderSize=0.2f;
        float  bSize=0f;
        // determine the size of the gradient area
        // depending on if the image is landscape
        // or portrait
        if(iw>ih){
            bSize=ih*borderSize;
        }else{
            bSize= iw*borderSize;
        }

        float g1x=0,g1y=0,g2x=0,g2y=0;
        int c1=Color.TRANSPARENT;
        int c2=Color.TRANSPARENT;

        // left
        if(side==1){
            g1x=0;
            g1y=ih/2;
            g2x=bSize;
            g2y=ih/2;
            c1=Color.TRANSPARENT;
            c2=Color.RED;
            // top
        }else if(side==2){
            g1x=iw/2;
            g1y=0;
            g2x=iw/2;
            g2y=bSize;
            c1=Color.TRANSPARENT;
            c2=Color.RED;

            // right
        }else if(side==3){
            g1x=iw;
            g1y=ih/2;
            g2x=iw-bSize;
            g2y=ih/2;
            c1=Color.TRANSPARENT;
            c2=Color.RED;

            // bottom
        }else if(side==4){
            g1x=iw/2;
            g1y=ih;
            g2x=iw/2;
            g2y=ih-bSize;
            c1=Color.TRANSPARENT;
            c2=Color.RED;
        }

        p.setShader(new LinearGradient(g1x, g1y, g2x, g2y, c1, c2, Shader.TileMode.CLAMP));
    }

    /**
     * Converts a percentage of the view width to whole pixels. The product is truncated before
     * dividing, so 7 on a 720-pixel view gives 5040 / 100 = 50. Before layout, getWidth() is 0 and
     * every result is 0.
     */
    public int scaleX(float proportion) {
        return ((int) (getWidth() * proportion)) / 100;
    }
    /**
     * Returns a mutable ARGB_8888 copy of the chin marker, with the chin marker drawn over it
     * again at the origin without a paint.
     */
    @SuppressLint("NewApi")
    Bitmap bit(){
        Bitmap result = chinBitmark.copy( Bitmap.Config.ARGB_8888 , true);
        result.setHasAlpha(true);

        Paint p =  new Paint();
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        p.setShader(new BitmapShader(eyeBitmark, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas c = new Canvas();
        c.setBitmap(result);

        c.drawBitmap(chinBitmark, 0, 0, null);
        return result;
    }
    //Overlay blending


    public Bitmap applyOverlayMode(Bitmap srcBmp, Bitmap destBmp) {
        // Pixel information
        int width = srcBmp.getWidth();
        // The output has src's size and config. dest is read with src's width and height, so it
        // must be at least that large.
        int height = srcBmp.getHeight();
        Bitmap.Config config = srcBmp.getConfig();
        int[] srcPixels = new int[width * height];
        int[] destPixels = new int[width * height];
        int[] resultPixels = new int[width * height];
        // If a read throws, any array it has not filled stays zero and neither input is recycled.
        // Once both reads succeed, both inputs are recycled, so callers must not use them
        // afterwards.
        try {
        srcBmp.getPixels(srcPixels, 0, width, 0, 0, width, height);
        destBmp.getPixels(destPixels, 0, width, 0, 0, width, height);
        srcBmp.recycle();
        destBmp.recycle();
            }catch(IllegalArgumentException e){}
        catch (ArrayIndexOutOfBoundsException e){}

        for(int y=0; y < height; ++y) {
            for(int x=0; x < width; ++x) {
                // Unpack channels
                int rgbS = srcPixels[y*width + x];
                // Alpha is in the top byte, then red, green and blue.
                int aS = (rgbS >> 24) & 0xFF;
                int rS = (rgbS >> 16) & 0xFF;
                int gS = (rgbS >> 8) & 0xFF;
                int bS = rgbS & 0xFF;
                int rgbD = destPixels[y*width + x];
                int aD = (rgbD >> 24) & 0xFF;
                int rD = (rgbD >> 16) & 0xFF;
                int gD = (rgbD >> 8) & 0xFF;
                int bD = rgbD & 0xFF;
                // Overlay blending per color channel
                rS = overlay_byte(rS, rD, aS, aD);
                // Example with both pixels opaque: source 200 over destination 100 takes the first
                // branch and gives 2*200*100/255, which rounds to 157. Over destination 200 it
                // takes the second branch and gives (65025 - 2*55*55)/255, which rounds to 231.
                gS = overlay_byte(gS, gD, aS, aD);
                bS = overlay_byte(bS, bD, aS, aD);
                // Opacity computation src_a + dst_a*(1 - src_a), on the 0..255 scale
                aS = aS + aD - Math.round(((float)aS*aD)/255);
                // Repack channels
                resultPixels[y*width + x] = (aS << 24) | (rS << 16) | (gS << 8) | bS;
            }
        }
        return Bitmap.createBitmap(resultPixels, width, height, config);
    }

    /**
     * Works on a 0 to 255*255 scale. tmp carries each colour where only the other layer covers.
     * The branch multiplies where the destination value is at most half its alpha and screens
     * otherwise. With sa and da both 255, tmp is 0.
     */
    int overlay_byte(int sc, int dc, int sa, int da) {
        int tmp = (255-da) * sc + (255-sa) * dc;
        int rc;
        if(2*dc <= da)
            rc = 2*sc*dc;
        else
            rc = sa*da - 2*(da-dc)*(sa-sc);
        return clamp_div255round(rc + tmp);
    }

    /**
     * 0 or less gives 0, 65025 or more gives 255, and 12800 gives 50.2, which rounds to 50.
     */
    int clamp_div255round(int prod) {
        if(prod <= 0)
            return 0;
        else if(prod >= 255*255)
            return 255;
        else
            return Math.round(prod/255f);
    }

    /**
     * Requires mBitmap and faceRect[4]. With a 400-pixel-wide photo, a box from x 350 to 450 is
     * cut to width 50. A box starting at or past the right or bottom edge leaves a size of zero or
     * less, which Bitmap.createBitmap rejects with an exception.
     */
    public Bitmap cropBitmap(int id){
        Bitmap resizedBitmap;
        // The crop always uses box 4, whatever id is passed. The origin is pushed to at least 1
        // and the size is capped at the bitmap's edges.
        int startX=(int)faceRect[4].left;
        int startY=(int)faceRect[4].top;
        int newWidth=(int)faceRect[4].width();
        int newHeight=(int)faceRect[4].height();
        if(startX<=0)
            startX=1;
        if(startY<=0)
            startY=1;
        if(newWidth>=mBitmap.getWidth()-startX)
            newWidth=mBitmap.getWidth()-startX;
        if(newHeight>=mBitmap.getHeight()-startY)
            newHeight=mBitmap.getHeight()-startY;
        resizedBitmap = Bitmap.createBitmap(mBitmap, startX, startY,newWidth,newHeight);
        return resizedBitmap;
    }
    /**
     * Box 4 is 2.6 eye wide and 3 eye tall around the anchor: anchor (200,300) with eye 100 gives
     * (70,150,330,450). The box is never drawn, but from now on a touch can select and drag it.
     */
    public void swapface1(){
        faceRect[4]=new RectF(mPX-eye*1.3f,mPY-eye*1.5f,
                mPX+eye*1.3f,mPY+eye*1.5f);
        Bitmap base=cropBitmap(4);
        // The blended result replaces chinBitmark, so later draws of the chin marker show it. Both
        // inputs are recycled by applyOverlayMode, so the eye marker goes in as a copy scaled to
        // the crop's size.
        chinBitmark=applyOverlayMode(base, Bitmap.createScaledBitmap(eyeBitmark.copy(conf, false), base.getWidth(), base.getHeight(), true));
        invalidate();

    }

}
