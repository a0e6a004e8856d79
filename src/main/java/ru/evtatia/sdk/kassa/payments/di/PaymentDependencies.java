/*
 * Keeps thirteen providers in public final fields, one per constructor argument, assigned in
 * parameter order with no checks, so null arguments are stored as null. The constructor takes
 * DependencyHolder, PaymentModule, NetworkModule and CoroutineDispatchers values and stores each
 * as a DependencyProvider. This compiles only because every one of those types is assignable to
 * DependencyProvider.
 */
package ru.evtatia.sdk.kassa.payments.di;

import ru.evtatia.sdk.kassa.payments.di.module.NetworkModule;
import ru.evtatia.sdk.kassa.payments.di.module.PaymentModule;

import unnamed.CoroutineDispatchers;
import unnamed.DependencyHolder;
import unnamed.DependencyProvider;

/**
 * Holds the providers handed over to build payment components.
 */
public final class PaymentDependencies {
    public final DependencyProvider dependencyA;
    public final DependencyProvider dependencyB;
    public final DependencyProvider dependencyC;
    public final DependencyProvider dependencyD;
    public final DependencyProvider dependencyE;
    public final DependencyProvider dependencyF;
    public final DependencyProvider dependencyG;
    public final DependencyProvider paymentModule;
    public final DependencyProvider dependencyI;
    public final DependencyProvider networkModule;
    public final DependencyProvider dependencyK;
    /**
     * dispatchersL and dispatchersM both come from CoroutineDispatchers arguments, and the
     * constructor does not require them to be different objects.
     */
    public final DependencyProvider dispatchersL;
    public final DependencyProvider dispatchersM;

    public PaymentDependencies(
            DependencyHolder dependencyA,
            DependencyHolder dependencyB,
            DependencyHolder dependencyC,
            DependencyHolder dependencyD,
            DependencyHolder dependencyE,
            DependencyHolder dependencyF,
            DependencyHolder dependencyG,
            PaymentModule paymentModule,
            DependencyHolder dependencyI,
            NetworkModule networkModule,
            DependencyHolder dependencyK,
            CoroutineDispatchers dispatchersL,
            CoroutineDispatchers dispatchersM
    ) {
        this.dependencyA = dependencyA;
        this.dependencyB = dependencyB;
        this.dependencyC = dependencyC;
        this.dependencyD = dependencyD;
        this.dependencyE = dependencyE;
        this.dependencyF = dependencyF;
        this.dependencyG = dependencyG;
        this.paymentModule = paymentModule;
        this.dependencyI = dependencyI;
        this.networkModule = networkModule;
        this.dependencyK = dependencyK;
        this.dispatchersL = dispatchersL;
        this.dispatchersM = dispatchersM;
    }
}
