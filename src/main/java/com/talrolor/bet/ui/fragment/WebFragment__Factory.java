/*
 * Builds WebFragment instances for Toothpick through the no-argument constructor, then injects
 * their fields, including those from BaseFragment, using the caller's scope. All annotation flags
 * return false.
 */
package com.talrolor.bet.ui.fragment;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class WebFragment__Factory implements Factory<WebFragment> {
  private MemberInjector<WebFragment> memberInjector = new WebFragment__MemberInjector();

  @Override public WebFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The constructor takes nothing, so router, preferences and appContext stay unset until the
    // injector call below.
    WebFragment webFragment = new WebFragment();
    memberInjector.inject(webFragment, targetScope);
    return webFragment;
  }

  @Override public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
