/*
 * Shows the product introduction screen with two rows, a user manual and a FAQ. Each row opens
 * WebViewActivity on a fixed page with a localized title, and start opens the screen only when it
 * is given a context.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvidor.luye.R;

public class ProductIntroActivity extends TitlebarActivity implements View.OnClickListener {

    public static void start(Context context) {

        // A null context returns without starting anything.
        if (null == context) {
            return;
        }

        context.startActivity(new Intent(context, ProductIntroActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_intro);
        setTitle(R.string.product_intro);

        findViewById(R.id.rl_product_manual).setOnClickListener(this);
        findViewById(R.id.rl_product_faq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Rows are told apart by view id, and a click from any other view does nothing.
        if (v.getId() == R.id.rl_product_manual) {
            WebViewActivity.start(this, "http://product.example/m/operate.html", getString(R.string.about_software_production_user_manual));
        } else if (v.getId() == R.id.rl_product_faq) {
            WebViewActivity.start(this, "http://product.example/m/fqa.html", getString(R.string.about_software_production_faq));
        }
    }
}
