/*
 * Dialog that lets the user pick which image server pair the app uses. newInstance copies the
 * server list into the arguments, and onCreate reads it back. bindViews adds one radio button per
 * server, labelled with its name and latency and tagged with the ImageServer itself. On OK, the
 * tagged server's serverW and serverT are written to both Prefs and AppInfo, so the choice applies
 * now and is also kept in Prefs; any click then dismisses the dialog.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.data.ImageServer;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageServerDialog extends TransparentDialogFragment
		implements View.OnClickListener {
	private Button cancelButton;
	private Button okButton;
	private RadioGroup serverGroup;
	private List<ImageServer> servers;

	public static ImageServerDialog newInstance(List<ImageServer> servers) {
		ImageServerDialog fragment = new ImageServerDialog();
		Bundle args = new Bundle();
		// The list is copied into an ArrayList because the Bundle needs a Serializable value, and
		// the copy keeps later additions or removals in the caller's list out of the dialog.
		args.putSerializable("servers", new ArrayList<ImageServer>(servers));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		servers = (List<ImageServer>) getArguments().getSerializable("servers");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View rootView = inflater.inflate(R.layout.dialog_image_server,
				container, false);
		bindViews(rootView);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		return rootView;
	}

	private void bindViews(View rootView) {
		cancelButton = (Button) rootView.findViewById(R.id.iv_cancel);
		okButton = (Button) rootView.findViewById(R.id.iv_ok);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		serverGroup = (RadioGroup) rootView.findViewById(R.id.rg_server);

		for (ImageServer server : servers) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.item_server, null, false);
			String tip = server.name;
			// A negative latency labels the server as disconnected; otherwise the latency number
			// is appended to the name.
			if (server.latency < 0) {
				tip += " disconneted";
			}else {
				tip += " connected " + server.latency;
			}
			radioButton.setText(tip);
			radioButton.setTag(server);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 20, 10, 0);
			serverGroup.addView(radioButton, lp);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_ok:
			int checkId = serverGroup.getCheckedRadioButtonId();
			// With nothing checked, OK changes no setting but still falls through to dismiss.
			if (checkId == View.NO_ID) break;
			ImageServer server = (ImageServer) serverGroup.findViewById(checkId).getTag();
			Prefs.putString(getActivity(), "image_server_w", server.serverW);
			Prefs.putString(getActivity(), "image_server_t", server.serverT);
			AppInfo.setImageServerW(server.serverW);
			AppInfo.setImageServerT(server.serverT);
			ToastUtil.showToastResId(R.string.image_url_changed);
			break;
		default:
			break;
		}
		dismiss();
	}
}
