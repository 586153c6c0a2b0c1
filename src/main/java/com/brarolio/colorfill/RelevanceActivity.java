/*
 * Titles the screen with the template's name and hosts a SquareFragment whose only argument is
 * that template; the back button closes the screen.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarolio.colorfill.data.TemplateInfo;

/**
 * Works related to one template: SquareFragment with the "template_info" argument (its Hot and New
 * tabs for that template).
 */
public class RelevanceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relevance);
        // The template_info extra is required, because the next line reads its name.
        TemplateInfo template = (TemplateInfo) getIntent().getSerializableExtra("template_info");
        ((TextView) findViewById(R.id.title)).setText(template.name);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // The fragment is added only on first creation, since the fragment manager restores it
        // after recreation.
        if (savedInstanceState == null) {
            SquareFragment fragment = new SquareFragment();
            Bundle args = new Bundle();
            args.putSerializable("template_info", template);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, fragment, "relevance").commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener.
        finish();
    }
}
