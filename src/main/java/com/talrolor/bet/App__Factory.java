/*
 * Builds App objects for the Toothpick injector. createInstance calls App's no-argument
 * constructor and then runs App__MemberInjector over the new object, which resolves its fields
 * from the scope passed in. Every annotation query answers false.
 */
package com.talrolor.bet;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class App__Factory implements Factory<App> {
    private MemberInjector<App> memberInjector = new com.talrolor.bet.App__MemberInjector();

    @Override
    public App createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        final App app = new App();
        // Fields are injected only after the constructor returns, so App's constructor cannot use
        // userRepository because it is still unset there.
        memberInjector.inject(app, targetScope);
        return app;
    }

    @Override
    public Scope getTargetScope(Scope scope) {
        // The caller's scope is used as is, so dependencies resolve wherever createInstance was
        // asked.
        return scope;
    }

    @Override
    public boolean hasProvidesReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasProvidesSingletonAnnotation() {
        return false;
    }

    @Override
    public boolean hasReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasScopeAnnotation() {
        return false;
    }

    @Override
    public boolean hasSingletonAnnotation() {
        return false;
    }
}
