/*
 * Fills App's userRepository field with the UserRepository that the given Toothpick scope
 * resolves; nothing else is set.
 */
package com.talrolor.bet;

import com.talrolor.bet.repository.UserRepository;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class App__MemberInjector implements MemberInjector<App> {
    @Override
    public void inject(App target, Scope scope) {
        target.userRepository = scope.getInstance(UserRepository.class);
    }
}
