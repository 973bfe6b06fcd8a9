/*
 * Creates a UserToSendRepository by looking up five dependencies in the scope and handing them to
 * its constructor, with no field injection afterwards. The UserRepository lookup goes back through
 * Toothpick, so that object is supplied by whatever binding or factory the same scope uses for it.
 */
package com.talrolor.bet.repository;

import toothpick.Factory;
import toothpick.Scope;

public final class UserToSendRepository__Factory implements Factory<UserToSendRepository> {
  @Override public UserToSendRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.content.SharedPreferences preferences = targetScope.getInstance(android.content.SharedPreferences.class);
    android.app.Application appContext = targetScope.getInstance(android.app.Application.class);
    com.talrolor.bet.api.ApiClient apiClient = targetScope.getInstance(com.talrolor.bet.api.ApiClient.class);
    com.talrolor.bet.db.AppDatabase appDatabase = targetScope.getInstance(com.talrolor.bet.db.AppDatabase.class);
    // Resolved from the same target scope. If that scope holds no single shared UserRepository,
    // this instance is a different one from the instance other consumers receive.
    com.talrolor.bet.repository.UserRepository userRepository = targetScope.getInstance(com.talrolor.bet.repository.UserRepository.class);
    return new UserToSendRepository(preferences, appContext, apiClient, appDatabase, userRepository);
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
