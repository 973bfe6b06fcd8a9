/*
 * Builds ApiClient for the Toothpick injector. It asks the given scope for an ApiInterfacePBN and
 * an ApiInterfaceVersionCheck and passes both to the ApiClient constructor in that order.
 * getTargetScope hands back the caller's scope unchanged, and the five annotation queries all
 * answer false.
 */
package com.talrolor.bet.api;

import toothpick.Factory;
import toothpick.Scope;

public final class ApiClient__Factory implements Factory<ApiClient> {
    @Override
    public ApiClient createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        // The scope must be able to supply both interfaces; they are resolved in this order,
        // before the constructor runs.
        com.talrolor.bet.api.ApiInterfacePBN apiInterface = targetScope.getInstance(com.talrolor.bet.api.ApiInterfacePBN.class);
        com.talrolor.bet.api.ApiInterfaceVersionCheck apiCheckUpdate = targetScope.getInstance(com.talrolor.bet.api.ApiInterfaceVersionCheck.class);
        // Argument order matters: the PBN interface comes first and the version-check interface
        // second.
        return new ApiClient(apiInterface, apiCheckUpdate);
    }

    @Override
    public Scope getTargetScope(Scope scope) {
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
