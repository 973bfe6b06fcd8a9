/*
 * Sets a DownloadApkRepository's appContext and preferences fields from the scope's Application
 * and SharedPreferences bindings; the factory calls this right after construction.
 */
package com.talrolor.bet.repository;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class DownloadApkRepository__MemberInjector implements MemberInjector<DownloadApkRepository> {
  @Override public void inject(DownloadApkRepository target, Scope scope) {
    target.appContext = scope.getInstance(android.app.Application.class);
    target.preferences = scope.getInstance(android.content.SharedPreferences.class);
  }
}
