/*
 * Bridges a blocking caller and the Android UI. showDialog posts dialog construction to the UI
 * thread with runOnUiThread, then parks the caller on a one-count latch that either button's
 * listener releases, and the result comes back through an AtomicReference. Certificate challenges
 * skip the dialog and wait on KeyChain's alias picker the same way.
 */
package com.esri.arcgisruntime.internal.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.security.KeyChain;
import android.security.KeyChainException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.CertificateCredential;
import com.esri.arcgisruntime.security.SelfSignedResponse;
import com.esri.arcgisruntime.security.UserCredential;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Asks the user to answer an authentication challenge in a dialog on the activity, and waits (off the main
 * thread) for the answer: a UserCredential (the layout's first two text fields: username, password), a
 * CertificateCredential (a key chain certificate the user picks) or a SelfSignedResponse; null when the user
 * cancels.
 */
public final class AuthenticationViewController {

  private final Activity mActivity;

  public AuthenticationViewController(Activity activity) {
    mActivity = activity;
  }

  public Object showDialog(final AuthenticationChallenge challenge, final int layoutId) {
    // Certificate challenges return before any layout is inflated, so layoutId goes unused for
    // them.
    if (challenge.getType() == AuthenticationChallenge.Type.CERTIFICATE_CHALLENGE) {
      return chooseCertificate(challenge);
    }
    // Whichever button is pressed releases the caller; setCancelable(false) leaves no other way to
    // close the dialog.
    final CountDownLatch answered = new CountDownLatch(1);
    // Carries the answer from the UI thread to the waiting thread; it stays null unless a branch
    // below sets it.
    final AtomicReference<Object> answer = new AtomicReference<>();
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        final View view = mActivity.getLayoutInflater().inflate(layoutId, null);
        final boolean selfSigned = challenge.getType() == AuthenticationChallenge.Type.SELF_SIGNED_CHALLENGE;
        new AlertDialog.Builder(mActivity)
            .setTitle(challenge.getRemoteResource() != null ? challenge.getRemoteResource().getUri() : null)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
              if (selfSigned) {
                answer.set(new SelfSignedResponse(true, false));
              } else {
                List<EditText> fields = new ArrayList<>();
                // Collects EditText views depth-first in layout order; with fewer than two, the
                // answer stays null, as on cancel.
                collectTextFields(view, fields);
                if (fields.size() >= 2) {
                  answer.set(new UserCredential(fields.get(0).getText().toString(),
                      fields.get(1).getText().toString()));
                }
              }
              answered.countDown();
            })
            .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
              // Cancel on a credential dialog sets nothing, so the caller gets null.
              if (selfSigned) {
                answer.set(new SelfSignedResponse(false, false));
              }
              answered.countDown();
            })
            .show();
      }
    });
    // If interrupted, the wait ends early with the flag restored, and the caller gets whatever
    // answer is set then.
    await(answered);
    return answer.get();
  }

  private Object chooseCertificate(AuthenticationChallenge challenge) {
    final CountDownLatch chosen = new CountDownLatch(1);
    final AtomicReference<String> alias = new AtomicReference<>();
    // KeyChain passes null to the callback when no alias is chosen; the other arguments set no key
    // type, issuer, host, port or preset alias.
    KeyChain.choosePrivateKeyAlias(mActivity, chosenAlias -> {
      alias.set(chosenAlias);
      chosen.countDown();
    }, null, null, null, -1, null);
    await(chosen);
    if (alias.get() == null) {
      return null;
    }
    try {
      // These KeyChain calls block, so this path too must stay off the main thread; a
      // KeyChainException or an interrupt yields null.
      PrivateKey privateKey = KeyChain.getPrivateKey(mActivity, alias.get());
      X509Certificate[] chain = KeyChain.getCertificateChain(mActivity, alias.get());
      return new CertificateCredential(alias.get(), privateKey, chain);
    } catch (KeyChainException e) {
      return null;
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return null;
    }
  }

  private static void collectTextFields(View view, List<EditText> fields) {
    // Recurses through ViewGroups; views of other kinds add nothing.
    if (view instanceof EditText) {
      fields.add((EditText) view);
    } else if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectTextFields(group.getChildAt(i), fields);
      }
    }
  }

  private static void await(CountDownLatch latch) {
    try {
      latch.await();
    } catch (InterruptedException e) {
      // Restores the interrupt flag instead of propagating, so callers carry on with a possibly
      // unset answer.
      Thread.currentThread().interrupt();
    }
  }
}
