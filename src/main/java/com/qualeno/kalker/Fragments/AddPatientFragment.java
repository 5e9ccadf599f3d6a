/*
 * Lets the user connect to a patient either by scanning a QR code with the camera or by typing a
 * code and pressing the add button. Both paths pass the token to DatabaseAPI.connectAccounts, with
 * this fragment as the listener. The reader exists only once camera permission is granted, is
 * started in onResume and is stopped with the view. The result dialog's OK button comes back to
 * onClick, which uses correctCode from the last response to either leave the screen or set the
 * reader active again.
 */
package com.qualeno.kalker.Fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeno.kalker.Adapters.PatientListener;
import com.qualeno.kalker.DatabaseAPI.DatabaseAPI;
import com.qualeno.kalker.DatabaseAPI.ServerResponse;
import com.qualeno.kalker.DatabaseAPI.ServerResponseListener;
import com.qualeno.kalker.Dialogs.MessageDialog;
import com.qualeno.kalker.Dialogs.ProgressBarDialog;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.AnimationController;
import com.qualeno.kalker.Utils.AnimationEndListener;
import com.qualeno.kalker.Utils.QRCode.QRCodeReader;
import com.qualeno.kalker.Utils.ResourceProvider;

/**
 * Fragment to add patient.
 */
public class AddPatientFragment extends BaseFragment
    implements QRCodeReader.QRCodeListener, ServerResponseListener<String>, View.OnClickListener {

  /**
   * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any other
   * request code go to super.
   */
  private static final int RC_HANDLE_CAMERA_PERM = 2;

  @BindView(R.id.addPatientCameraSV)
  SurfaceView cameraView;

  @BindView(R.id.addPatientCodeET)
  EditText codeET;

  @BindView(R.id.addPatientAddButton)
  Button addButton;

  /**
   * Stays null while the camera permission is missing, and is set back to null in onDestroyView.
   */
  private QRCodeReader reader;

  private Animation clickAnim;

  private AnimationController animController = new AnimationController();

  private PatientListener patientListener;

  /**
   * Written by onServerResponse and read by onClick when the dialog's OK is pressed. It is true
   * only if the last response message equalled ServerResponse.OK_MESSAGE.
   */
  private boolean correctCode = false;

  /**
   * The listener is kept in a plain field; onServerResponse calls its onPatientConnected after a
   * successful connection.
   */
  public static AddPatientFragment newInstance(PatientListener patientListener) {

    AddPatientFragment fragment = new AddPatientFragment();
    fragment.patientListener = patientListener;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_add_patient, container, false);

    unbinder = ButterKnife.bind(this, rootView);

    // Each view builds its own reader, which stays null until the camera permission is granted.
    if (reader == null) {
      createReader();
    }

    loadToolbar();

    // Played on the add button before each typed-code request is sent.
    clickAnim = AnimationUtils.loadAnimation(getContext(), R.anim.click);

    return rootView;
  }

  /**
   * If the permission is already granted, builds the reader on cameraView with this fragment as
   * its QR listener, but does not start it; onResume does that.
   */
  private void createReader() {
    int rc = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

    if (rc != PackageManager.PERMISSION_GRANTED) {
      requestCameraPermission();
    } else {
      reader = new QRCodeReader(cameraView, this, getActivity());
    }
  }

  private void requestCameraPermission() {
    String[] permissions = new String[] {Manifest.permission.CAMERA};

    // When a rationale should be shown, no request is made and the reader stays null for this
    // view; the progress dialog closes, so that a code can be typed.
    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
        Manifest.permission.CAMERA)) {

      // Asked through the fragment, so the answer reaches onRequestPermissionsResult below.
      requestPermissions(permissions, RC_HANDLE_CAMERA_PERM);

    } else {
      ProgressBarDialog.getInstance().dismiss();
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // No reader exists without the permission; onRequestPermissionsResult starts one itself when
    // the permission arrives later.
    if (reader != null) {
      reader.start();
    }
  }

  @Override
  public void onDestroyView() {
    // The reader runs on this view's camera surface, so it goes with the view.
    if (reader != null) {
      reader.stop();
      reader = null;
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (reader != null) {
      reader.stop();
    }
  }

  @OnClick(R.id.addPatientAddButton)
  public void addPatient() {
    // Read when the click happens and held in a final local, so the animation callback sends this
    // text even if the field changes before the animation ends.
    final String connectionToken = codeET.getText().toString();

    // Replaced on every click, so the request goes out only after the click animation has
    // finished.
    animController.setListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd() {
        DatabaseAPI.getInstance().connectAccounts(connectionToken, AddPatientFragment.this);
      }
    });

    animController.startAnimation(addButton, clickAnim);
  }

  @Override
  public void onQRCodeRead(String qrCodeContent) {
    // Cleared before the request is sent; onClick sets it back to true if the code turns out to be
    // wrong.
    reader.isActive = false;
    DatabaseAPI.getInstance().connectAccounts(qrCodeContent, this);
  }

  @Override
  public void onServerResponse(ServerResponse<String> response) {
    // The dialog shows responseData as its text and has only an OK button, whose clicks go to
    // onClick below.
    MessageDialog.Builder builder = new MessageDialog.Builder().setMessage(response.responseData).showCancelButton(false);
    builder.setOkClickListener(this);

    // Only OK_MESSAGE counts as success; any other message leaves correctCode false and the
    // listener is not called.
    if (response.message.equals(ServerResponse.OK_MESSAGE)) {
      correctCode = true;
      patientListener.onPatientConnected();
    } else {
      correctCode = false;
    }

    builder.build().show();
  }

  @Override
  public void onClick(View view) {
    // After success the screen is left through the activity's back handling. After failure,
    // scanning is re-enabled only if a reader exists, which is not the case when permission was
    // refused.
    if (correctCode) {
      getActivity().onBackPressed();
    } else if (reader != null) {
      reader.isActive = true;
    }
  }

  private void loadToolbar() {
    String title = ResourceProvider.getInstance().getString(R.string.add_patient_title);
    fragmentController.loadToolbarDefaultFragment(title);
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    if (requestCode != RC_HANDLE_CAMERA_PERM) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    } else {
      // Checks the real permission state instead of reading grantResults.
      int rc = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

      if (rc == PackageManager.PERMISSION_GRANTED) {
        reader = new QRCodeReader(cameraView, this, getActivity());
        reader.start();
        // The surface may already exist behind the prompt; start() does not replay its creation.
        if (cameraView.getHolder().getSurface().isValid()) {
          reader.surfaceCreated(cameraView.getHolder());
        }
      } else {
        // If the permission is refused, the reader stays null and only a typed code can be used.
        ProgressBarDialog.getInstance().dismiss();
      }
    }
  }
}
