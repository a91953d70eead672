/*
 * Inflates the cloud screen and wires its three buttons to MainActivity. Sign-in builds Google
 * sign-in options that ask for an ID token and the email, then starts the sign-in intent. Upload
 * and download only open the activity's save and retry dialogs. The fragment keeps no state, and
 * every result goes back through the activity.
 */
package com.cyvirel.ninegrid.ui.cloud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvirel.ninegrid.MainActivity;
import com.cyvirel.ninegrid.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * The cloud screen: sign in, upload the units, download them back. MainActivity does the work.
 */
public class CloudFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.cloud_fragment, viewGroup, false);
        // Read once when the view is made and kept by the listeners; the cast fails if the
        // fragment is hosted by any other activity.
        final MainActivity activity = (MainActivity) getActivity();
        inflate.findViewById(R.id.cloud_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ID token is requested for the web client id; CloudTest feeds an account
                // whose token becomes the signed-in user's uid.
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();
                // Started from the activity, so MainActivity.onActivityResult gets request 9001.
                activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), 9001);
            }
        });
        inflate.findViewById(R.id.cloud_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both upload and download ask for confirmation in a dialog before MainActivity
                // acts, which is why the tests press the positive button.
                activity.showSaveDialog();
            }
        });
        inflate.findViewById(R.id.cloud_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showRetryDialog();
            }
        });
        return inflate;
    }
}
