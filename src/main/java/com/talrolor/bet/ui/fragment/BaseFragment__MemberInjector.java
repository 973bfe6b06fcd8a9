/*
 * Sets a BaseFragment's router field from the Router that the scope resolves; WebFragment's
 * injector calls this first.
 */
package com.talrolor.bet.ui.fragment;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BaseFragment__MemberInjector implements MemberInjector<BaseFragment> {
  @Override public void inject(BaseFragment target, Scope scope) {
    target.router = scope.getInstance(com.github.terrakok.cicerone.Router.class);
  }
}
