/*
 * Creates WebFragmentPresenter instances for Toothpick. A UserRepository is resolved from the
 * scope and passed to the constructor, and the fields from BasePresenter are injected afterwards.
 * No scope or singleton annotation is reported, and the requesting scope is used as it is.
 */
package com.talrolor.bet.moxy.presenter;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class WebFragmentPresenter__Factory implements Factory<WebFragmentPresenter> {
  private MemberInjector<BasePresenter> memberInjector = new BasePresenter__MemberInjector();

  @Override public WebFragmentPresenter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.talrolor.bet.repository.UserRepository userRepository = targetScope.getInstance(com.talrolor.bet.repository.UserRepository.class);
    WebFragmentPresenter webFragmentPresenter = new WebFragmentPresenter(userRepository);
    // Runs after construction, so appContext is not yet set inside the constructor.
    memberInjector.inject(webFragmentPresenter, targetScope);
    return webFragmentPresenter;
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
