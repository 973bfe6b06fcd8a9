/*
 * Fills a WebFragment's fields: BaseFragment's router is set first through the parent injector,
 * then preferences and appContext are resolved from the same scope.
 */
package com.talrolor.bet.ui.fragment;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class WebFragment__MemberInjector implements MemberInjector<WebFragment> {
  private MemberInjector<BaseFragment> superMemberInjector = new BaseFragment__MemberInjector();

  @Override public void inject(WebFragment target, Scope scope) {
    // Parent fields are injected before the subclass fields, and both use one scope.
    superMemberInjector.inject(target, scope);
    target.preferences = scope.getInstance(android.content.SharedPreferences.class);
    target.appContext = scope.getInstance(android.app.Application.class);
  }
}
