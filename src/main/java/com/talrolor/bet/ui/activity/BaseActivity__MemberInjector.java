/*
 * Assigns a BaseActivity's navigationHolder and router fields from the scope's NavigatorHolder and
 * Router; MainActivity's injector calls this before it fills its own fields.
 */
package com.talrolor.bet.ui.activity;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BaseActivity__MemberInjector implements MemberInjector<BaseActivity> {
  @Override public void inject(BaseActivity target, Scope scope) {
    target.navigationHolder = scope.getInstance(com.github.terrakok.cicerone.NavigatorHolder.class);
    target.router = scope.getInstance(com.github.terrakok.cicerone.Router.class);
  }
}
