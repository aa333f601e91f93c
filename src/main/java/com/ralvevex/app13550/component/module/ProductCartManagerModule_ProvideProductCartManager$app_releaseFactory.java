/*
 * Hands Dagger a ProductCartManager created by ProductCartManagerModule, which takes no inputs.
 * Each get() calls the module's no-argument method again, so whether callers share one cart
 * manager is decided by the module or by component scoping, not here.
 */
package com.ralvevex.app13550.component.module;

import com.ralvevex.app13550.model.tool.ProductCartManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory implements Factory<ProductCartManager> {
  private final ProductCartManagerModule module;

  public ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(ProductCartManagerModule module) {  
    this.module = module;
  }

  @Override
  public ProductCartManager get() {  
    return provideProductCartManager$app_release(module);
  }

  public static ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory create(ProductCartManagerModule module) {  
    return new ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(module);
  }

  public static ProductCartManager provideProductCartManager$app_release(ProductCartManagerModule instance) {  
    // A null cart manager from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideProductCartManager$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
