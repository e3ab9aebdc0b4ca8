/*
 * Holds typed references to the views of the activity_login screen. Both inflate overloads build
 * the tree and pass its root to bind. bind looks up six required views in a fixed order and throws
 * with the resource name of the first one absent. It then looks up the seven passwordless and
 * blocking views without checks, so one binding class works with layouts that include or omit
 * them. Callers must check those nullable fields for null before use.
 */
package com.evtabex.abenity.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.abenity.RichardHarrisLaw.R;
import com.evtabex.abenity.ui.view.LoopVideoView;

/**
 * Login screen over a looping background video. The passwordless and blocking views are optional:
 * a layout without them leaves those fields null.
 */
public final class LoginBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by lvvBackVideo. The assignment casts the result to LoopVideoView, so a view of another
   * type under that id throws a ClassCastException.
   */
  @NonNull
  public final LoopVideoView animationView;

  @NonNull
  public final TextView animationText;

  @NonNull
  public final ImageView perksLogo;

  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button loginButton;

  /**
   * Looked up by et_u_name, a different id from etUsername, so this is a separate input from
   * usernameInput.
   */
  @Nullable
  public final EditText emailInput;

  @Nullable
  public final LinearLayout getLinkLayout;

  @Nullable
  public final LinearLayout linkSentLayout;

  @Nullable
  public final LinearLayout openEmailAppLayout;

  @Nullable
  public final TextView resendText;

  @Nullable
  public final FrameLayout firstBlockingLayout;

  @Nullable
  public final FrameLayout secondBlockingLayout;

  private LoginBinding(@NonNull FrameLayout rootView, @NonNull LoopVideoView animationView,
      @NonNull TextView animationText, @NonNull ImageView perksLogo,
      @NonNull EditText usernameInput, @NonNull EditText passwordInput,
      @NonNull Button loginButton, @Nullable EditText emailInput,
      @Nullable LinearLayout getLinkLayout, @Nullable LinearLayout linkSentLayout,
      @Nullable LinearLayout openEmailAppLayout, @Nullable TextView resendText,
      @Nullable FrameLayout firstBlockingLayout, @Nullable FrameLayout secondBlockingLayout) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.animationText = animationText;
    this.perksLogo = perksLogo;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
    this.loginButton = loginButton;
    this.emailInput = emailInput;
    this.getLinkLayout = getLinkLayout;
    this.linkSentLayout = linkSentLayout;
    this.openEmailAppLayout = openEmailAppLayout;
    this.resendText = resendText;
    this.firstBlockingLayout = firstBlockingLayout;
    this.secondBlockingLayout = secondBlockingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, the only combination that works without a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's own root. A null parent together
    // with attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Each failed lookup of a required view breaks out with its id.
    int id;
    missingId: {
      // Required lookups run in this order. When several views are missing, the error names the
      // earliest, for example lvvBackVideo when the video view and the login button are both
      // absent.
      id = R.id.lvvBackVideo;
      LoopVideoView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.tvAnimationText;
      TextView animationText = rootView.findViewById(id);
      if (animationText == null) {
        break missingId;
      }

      id = R.id.ivPerksLogo;
      ImageView perksLogo = rootView.findViewById(id);
      if (perksLogo == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText usernameInput = rootView.findViewById(id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.btnSign;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      // Optional views: null when the layout lacks them.
      EditText emailInput = rootView.findViewById(R.id.et_u_name);
      LinearLayout getLinkLayout = rootView.findViewById(R.id.llShowPasswordLessContainer);
      LinearLayout linkSentLayout = rootView.findViewById(R.id.llSent);
      LinearLayout openEmailAppLayout = rootView.findViewById(R.id.llOpenEmailApp);
      TextView resendText = rootView.findViewById(R.id.tvResend);
      FrameLayout firstBlockingLayout = rootView.findViewById(R.id.flFirstBlockingLayout);
      FrameLayout secondBlockingLayout = rootView.findViewById(R.id.flSecondBlockingLayout);

      // The root must be a FrameLayout; otherwise this cast throws a ClassCastException.
      return new LoginBinding((FrameLayout) rootView, animationView, animationText, perksLogo,
          usernameInput, passwordInput, loginButton, emailInput, getLinkLayout, linkSentLayout,
          openEmailAppLayout, resendText, firstBlockingLayout, secondBlockingLayout);
    }
    // Reached only through a break from the required lookups, with id holding the id of the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
