/*
 * Builds a UserRepository by resolving SharedPreferences from the given scope and passing it to
 * the constructor; there is no member injector, so nothing is set after construction.
 */
package com.talrolor.bet.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class UserRepository__Factory implements Factory<UserRepository> {
  @Override public UserRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.content.SharedPreferences preferences = targetScope.getInstance(android.content.SharedPreferences.class);
    return new UserRepository(preferences);
  }

  /**
   * All five annotation queries return false, which leaves Toothpick with no singleton, releasable
   * or scope constraint for this type.
   */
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
