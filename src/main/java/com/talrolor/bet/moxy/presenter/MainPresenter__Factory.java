/*
 * Builds a MainPresenter for Toothpick in three steps: it resolves seven constructor dependencies
 * from the scope, constructs the presenter, and then injects the fields it inherits from
 * BasePresenter. Every annotation query returns false, so this factory declares no singleton,
 * releasable or scope binding for the type.
 */
package com.talrolor.bet.moxy.presenter;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class MainPresenter__Factory implements Factory<MainPresenter> {
  /**
   * Typed against BasePresenter, so after construction only the inherited appContext field is
   * filled; MainPresenter receives everything else through its constructor.
   */
  private MemberInjector<BasePresenter> memberInjector = new BasePresenter__MemberInjector();

  @Override public MainPresenter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.github.terrakok.cicerone.Router router = targetScope.getInstance(com.github.terrakok.cicerone.Router.class);
    com.talrolor.bet.repository.UserToSendRepository userToSendRepository = targetScope.getInstance(com.talrolor.bet.repository.UserToSendRepository.class);
    com.talrolor.bet.db.AppDatabase database = targetScope.getInstance(com.talrolor.bet.db.AppDatabase.class);
    com.talrolor.bet.repository.DownloadApkRepository downloadApkRepository = targetScope.getInstance(com.talrolor.bet.repository.DownloadApkRepository.class);
    com.talrolor.bet.api.ApiClient apiClient = targetScope.getInstance(com.talrolor.bet.api.ApiClient.class);
    android.content.SharedPreferences sharedPreferences = targetScope.getInstance(android.content.SharedPreferences.class);
    com.talrolor.bet.repository.UserRepository userRepository = targetScope.getInstance(com.talrolor.bet.repository.UserRepository.class);
    // The lookups above can run in any order, but the argument order here must match the
    // constructor's parameter list.
    MainPresenter mainPresenter = new MainPresenter(router, userToSendRepository, database, downloadApkRepository, apiClient, sharedPreferences, userRepository);
    // Field injection runs after the constructor returns, so appContext is still unset while the
    // constructor body executes.
    memberInjector.inject(mainPresenter, targetScope);
    return mainPresenter;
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

  /**
   * Returns the caller's scope unchanged, so every dependency resolves from whichever scope asked
   * for the presenter.
   */
  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
