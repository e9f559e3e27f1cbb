/*
 * Gives any Android ComponentCallbacks the Koin root scope, taken from its own Koin instance when
 * it is a KoinComponent, otherwise from the global context.
 */
@file:OptIn(KoinInternalApi::class)

package app.koin

import android.content.ComponentCallbacks
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

val ComponentCallbacks.scope: Scope
  get() = (if (this is KoinComponent) getKoin() else GlobalContext.get())
      .scopeRegistry.rootScope
