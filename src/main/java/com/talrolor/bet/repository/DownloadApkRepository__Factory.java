/*
 * Produces DownloadApkRepository objects through Toothpick with the no-argument constructor, then
 * injects their Application and SharedPreferences fields. All annotation flags are false, and the
 * target scope is the caller's scope.
 */
package com.talrolor.bet.repository;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class DownloadApkRepository__Factory implements Factory<DownloadApkRepository> {
  private MemberInjector<DownloadApkRepository> memberInjector = new DownloadApkRepository__MemberInjector();

  @Override public DownloadApkRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The constructor takes no arguments, so every dependency arrives through the member injector
    // on the next line.
    DownloadApkRepository downloadApkRepository = new DownloadApkRepository();
    memberInjector.inject(downloadApkRepository, targetScope);
    return downloadApkRepository;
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
