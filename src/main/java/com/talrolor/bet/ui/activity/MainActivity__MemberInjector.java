/*
 * Injects a MainActivity's fields: the BaseActivity injector runs first, then preferences and
 * userRepository are resolved from the same scope.
 */
package com.talrolor.bet.ui.activity;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class MainActivity__MemberInjector implements MemberInjector<MainActivity> {
  private MemberInjector<BaseActivity> superMemberInjector = new BaseActivity__MemberInjector();

  @Override public void inject(MainActivity target, Scope scope) {
    // The base fields are set first, so the inherited Router and NavigatorHolder come from the
    // same scope as the subclass fields.
    superMemberInjector.inject(target, scope);
    target.preferences = scope.getInstance(android.content.SharedPreferences.class);
    target.userRepository = scope.getInstance(com.talrolor.bet.repository.UserRepository.class);
  }
}
