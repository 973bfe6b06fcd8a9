/*
 * Fills a BasePresenter's appContext field with the Application instance that the given Toothpick
 * scope resolves.
 */
package com.talrolor.bet.moxy.presenter;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BasePresenter__MemberInjector implements MemberInjector<BasePresenter> {
  @Override public void inject(BasePresenter target, Scope scope) {
    target.appContext = scope.getInstance(android.app.Application.class);
  }
}
