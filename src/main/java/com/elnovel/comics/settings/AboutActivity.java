/*
 * Builds the About screen from the about layout, fills in the version line and wraps everything in
 * a ScrollView. A boolean resource decides which other views get wired up. When it is true, only
 * an icon gets a click listener. Otherwise a logo click listener, three HTML text views with
 * tappable links and a second logo listener are set up. These optional views are looked up by name
 * at run time, so a missing id means that step is skipped instead of failing. Resume and pause
 * only log memory info.
 */
package com.elnovel.comics.settings;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.elnovel.comics.app.ComicsApp;
import com.calderex.comics.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because it is added to the ScrollView built at the end.
        View content = inflater.inflate(R.layout.about, null);

        TextView versionCopyrightText = (TextView) content.findViewById(R.id.about_version_text_view);
        versionCopyrightText.setText(resources.getString(R.string.about_version_copyright,
                ComicsApp.getVersionName()));

        // This resource picks between the two branches below; each branch wires a different set of
        // views.
        if (resources.getBoolean(R.bool.app_config_is_white_label_app)) {
            // The id is looked up by name rather than through R.id. getIdentifier returns 0 when
            // the package has no id of that name, and the check below skips on that.
            int comicsIconImageId =
                resources.getIdentifier("about_comics_icon_image_view", "id", getPackageName());
            if (comicsIconImageId != 0) {
                ImageView comicsIconImageView =
                    (ImageView) content.findViewById(comicsIconImageId);
                comicsIconImageView.setOnClickListener(new AboutIconClickListener(this));
            }
        } else {
            int comixologyLogoImageId =
                resources.getIdentifier("about_comixology_logo", "id", getPackageName());
            if (comixologyLogoImageId != 0) {
                ImageView comixologyLogoImageView =
                    (ImageView) content.findViewById(comixologyLogoImageId);
                comixologyLogoImageView.setOnClickListener(new AboutComixologyClickListener(this));
            }

            int pullRateTextId =
                resources.getIdentifier("about_pull_rate_etc_text_view", "id", getPackageName());
            if (pullRateTextId != 0) {
                TextView pullRateText = (TextView) content.findViewById(pullRateTextId);
                // Html.fromHtml turns the string's markup into spans. LinkMovementMethod makes
                // link spans respond to taps; without it the links would show but do nothing.
                pullRateText.setText(Html.fromHtml(resources.getString(R.string.about_pull_rate_etc)));
                pullRateText.setMovementMethod(LinkMovementMethod.getInstance());
            }

            int buyEtcTextId =
                resources.getIdentifier("about_buy_read_etc_text_view", "id", getPackageName());
            if (buyEtcTextId != 0) {
                TextView buyEtcText = (TextView) content.findViewById(buyEtcTextId);
                buyEtcText.setText(Html.fromHtml(resources.getString(R.string.about_buy_read_etc)));
                buyEtcText.setMovementMethod(LinkMovementMethod.getInstance());
            }

            int plausibleLogoId =
                resources.getIdentifier("about_plausible_logo", "id", getPackageName());
            if (plausibleLogoId != 0) {
                ImageView plausibleLogoImageView = (ImageView) content.findViewById(plausibleLogoId);
                plausibleLogoImageView.setOnClickListener(new AboutPlausibleClickListener(this));
            }

            int visitUsId =
                resources.getIdentifier("about_visit_us_text_view", "id", getPackageName());
            if (visitUsId != 0) {
                TextView visitUsTextView = (TextView) content.findViewById(visitUsId);
                visitUsTextView.setText(Html.fromHtml(resources.getString(R.string.about_visit_us_at)));
                visitUsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // A ScrollView holds a single child, and it lets the content scroll when it is taller than
        // the screen.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);

        setContentView(scrollView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(getClass().getSimpleName(),
                "onResume() memory info: " + MemoryInfo.getMemoryInfo());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(getClass().getSimpleName(),
                "onPause() memory info: " + MemoryInfo.getMemoryInfo());
    }
}
