/*
 * On click, logs a template_to_relevance analytics event with the template name and opens
 * RelevanceActivity with the template as the template_info extra.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.view.View;

import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;

import java.util.HashMap;

class RelevanceClickListener implements View.OnClickListener {
    final TemplateDetailFragment owner;
    final TemplateInfo info;

    RelevanceClickListener(TemplateDetailFragment fragment, TemplateInfo template) {
        owner = fragment;
        info = template;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> labels = new HashMap<>();
        labels.put("template", info.name);
        AnalyticsEvents.onEventWithParams(owner.getActivity(), "template_to_relevance", labels);
        Intent intent = new Intent(owner.getActivity(), RelevanceActivity.class);
        // The template travels as a Serializable extra, the same type the detail fragment reads
        // from its arguments.
        intent.putExtra("template_info", info);
        owner.getActivity().startActivity(intent);
    }
}
