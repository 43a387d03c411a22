/*
 * Shows a rating from 0 to 5 by choosing one of 44 prebuilt images, each a row of five stars. Four
 * static tables of 11 images cover regular or user stars, each in small or large size. They are
 * built when a constructor finds any table null, and every instance then shares them. setRating
 * and setLarge round the rating to a half-star index from 0 to 10 and set the image for that index
 * from the table chosen by the two flags.
 */
package com.elnovel.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elnovel.util.ImageUtil;
import com.calderex.comics.R;

public class RatingView extends ImageView {
    private static Drawable starImages[];
    private static Drawable largeStarImages[];
    private static Drawable userStarImages[];
    private static Drawable largeUserStarImages[];
    
    private float aRating;
    private boolean userStars;
    private boolean large;
    
    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables();
    }

    public RatingView(Context context, AttributeSet attrs, int aStyle) {
        super(context, attrs, aStyle);
        loadDrawables();
    }

    private void loadDrawables() {
        // No image is set here, so nothing shows until setRating or setLarge is called.
        aRating = 2.5f;
        if (starImages != null && largeStarImages != null && userStarImages != null && largeUserStarImages != null)
            return;
        
        // The tables are static and outlive this view, so the application context is used instead
        // of the view's own context.
        Context ctx = getContext().getApplicationContext();
        
        starImages = new Drawable[11];
        largeStarImages = new Drawable[11];
        userStarImages = new Drawable[11];
        largeUserStarImages = new Drawable[11];
        
        createStarDrawables(ctx, starImages, false, false);
        createStarDrawables(ctx, largeStarImages, false, true);
        createStarDrawables(ctx, userStarImages, true, false);
        createStarDrawables(ctx, largeUserStarImages, true, true);
    }

    private static void createStarDrawables(Context ctx, Drawable aDrawables[], boolean aUser, boolean aLarge) {
        Resources res = ctx.getResources();
        Drawable fullStar;
        Drawable halfStar;
        Drawable emptyStar;
        
        if (aUser) {
            fullStar = res.getDrawable(aLarge ? R.drawable.user_star_large_full : R.drawable.user_star_full);
            halfStar = res.getDrawable(aLarge ? R.drawable.user_star_large_half : R.drawable.user_star_half);
            emptyStar = res.getDrawable(aLarge ? R.drawable.user_star_large_empty : R.drawable.user_star_empty);
        }
        else {
            fullStar = res.getDrawable(aLarge ? R.drawable.star_large_full : R.drawable.star_full);
            halfStar = res.getDrawable(aLarge ? R.drawable.star_large_half : R.drawable.star_half);
            emptyStar = res.getDrawable(aLarge ? R.drawable.star_large_empty : R.drawable.star_empty);
        }
        
        Bitmap b = null;
        Drawable star;
        Canvas c;
        int fullStars;
        boolean half;
        // One image per half-star step from 0 to 5 stars
        for (int i = 0; i < 11; i++) {
            // Index i holds i/2 full stars plus a half star when i is odd; for example, i = 7
            // gives 3 full, 1 half and 1 empty, which is 3.5 stars.
            fullStars = i / 2;
            half = i % 2 == 1;
            int w = fullStar.getIntrinsicWidth();
            int h = fullStar.getIntrinsicHeight();

            // One bitmap is five stars wide; if creation returns null, this table entry stays
            // null.
            b = ImageUtil.createBitmapSafely(w * 5, h, false); 

            if (b != null) {
                c = new Canvas(b);
                for (int s = 0; s < 5; s++) {
                    if (s < fullStars) 
                        star = fullStar;
                    else if (s == fullStars && half)
                        star = halfStar;
                    else 
                        star = emptyStar;
                    // Star s fills the horizontal slot from s*w to s*w+w.
                    star.setBounds(s * w, 0, s * w + w, h);
                    star.draw(c);
                }
                
            }
            
            if (b != null) {
                aDrawables[i] = new BitmapDrawable(res, b);
            }
        }
    }

    public final float getRating() {
        return aRating;
    }
    
    public final boolean getUserStars() {
        return userStars;
    }

    public final void setRating(float rating, boolean aUserStars) {
        // Rejecting values outside 0 to 5 keeps the index computed in updateImage between 0 and
        // 10.
        if (rating < 0.0f || rating > 5.0f)
            throw new IllegalArgumentException("rating must be in the range [0,5]");
        aRating = rating;
        userStars = aUserStars;
        updateImage();
    }

    public final void setLarge() {
        large = true;
        updateImage();
    }
    
    private void updateImage() {
        // The fraction rounds to the nearest half star, with cut-offs at 0.5 and 0.9. For example,
        // 3.4 gives 6 (3 stars), 3.6 gives 7 (3.5 stars), 3.95 gives 8 (4 stars) and 5.0 gives 10.
        int rating = (int) aRating;
        float frac = aRating - rating;
        int i = rating * 2;
        if (frac >= 0.9f)
            i += 2;
        else if (frac >= 0.5f)
            i++;
        
        if (userStars)
            setImageDrawable(large ? largeUserStarImages[i] : userStarImages[i]);
        else
            setImageDrawable(large ? largeStarImages[i] : starImages[i]);
    }
}
