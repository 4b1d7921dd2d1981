/*
 * Supplies the Koin container held in LottieLogHolder.logger and throws IllegalStateException
 * until that field is set; koinLazy is built on first use through createUnsafeLazy with a
 * ProviderDispatch.
 */
package app.di2;

import app.kidsmode.util.KidsModeUtils;
import app.lottie.log.LottieLogHolder;
import app.pin.ProviderDispatch;
import app.ui.metrics.LazyValue;

import di.ContainerComponent;

import org.koin.core.Koin;

public final class KoinAccessor implements ContainerComponent {
    public final LazyValue koinLazy = KidsModeUtils.createUnsafeLazy(new ProviderDispatch(14, this));

    @Override // di.ContainerComponent
    public final Koin getUsageHelper() {
        Koin usageHelper = LottieLogHolder.logger;
        if (usageHelper != null) {
            return usageHelper;
        }
        throw new IllegalStateException("KoinApplication has not been started");
    }
}
