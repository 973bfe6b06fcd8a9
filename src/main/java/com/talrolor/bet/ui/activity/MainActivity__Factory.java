/*
 * Creates MainActivity instances for Toothpick. It calls the no-argument constructor, then injects
 * fields through MainActivity's injector, which also covers the fields from BaseActivity. It
 * reports no scope or singleton annotations and resolves from the caller's scope.
 */
package com.talrolor.bet.ui.activity;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class MainActivity__Factory implements Factory<MainActivity> {
  private MemberInjector<MainActivity> memberInjector = new MainActivity__MemberInjector();

  @Override public MainActivity createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    MainActivity mainActivity = new MainActivity();
    // One call fills the base-class fields first and then MainActivity's own fields.
    memberInjector.inject(mainActivity, targetScope);
    return mainActivity;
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
