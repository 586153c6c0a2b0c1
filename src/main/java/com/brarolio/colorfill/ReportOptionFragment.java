/*
 * Transparent dialog for choosing a report reason. Each fixed reason is passed to ReportListener
 * as the text shown on its view, while the other-reason choice is passed as isOther true with a
 * null reason. setReportListener returns the fragment for chaining, and every click, on an option
 * or on the backdrop, dismisses the dialog.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ReportOptionFragment extends TransparentDialogFragment
		implements View.OnClickListener {
	public static ReportOptionFragment newInstance() {
		return new ReportOptionFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.layout_report_option, container,
				false);
		bindViews(v);
		return v;
	}

	private void bindViews(View v) {
		// Listening on the root view lets a tap outside the options close the dialog without
		// sending any report.
		v.setOnClickListener(this);
		pornView = (TextView) v.findViewById(R.id.report_porn);
		scamView = (TextView) v.findViewById(R.id.report_scam);
		commercialSpamView = (TextView) v
				.findViewById(R.id.report_commercial_spam);
		otherReasonView = (TextView) v.findViewById(R.id.report_other_reason);
		pornView.setOnClickListener(this);
		scamView.setOnClickListener(this);
		commercialSpamView.setOnClickListener(this);
		otherReasonView.setOnClickListener(this);
	}

	private ReportListener listener;
	private TextView pornView;
	private TextView scamView;
	private TextView commercialSpamView;
	private TextView otherReasonView;

	public ReportOptionFragment setReportListener(ReportListener l) {
		listener = l;
		return this;
	}

	public interface ReportListener {
		public void onReportSelected(boolean isOther, String reason);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
				case R.id.report_porn :
					// The reason sent is the view's displayed text, so changing that label in the
					// layout changes the reason the listener receives.
					listener.onReportSelected(false,
							pornView.getText().toString());
					break;
				case R.id.report_scam :
					listener.onReportSelected(false,
							scamView.getText().toString());
					break;
				case R.id.report_commercial_spam :
					listener.onReportSelected(false,
							commercialSpamView.getText().toString());
					break;
				case R.id.report_other_reason :
					listener.onReportSelected(true, null);
					break;
			}
		}
		dismiss();
	}
}
