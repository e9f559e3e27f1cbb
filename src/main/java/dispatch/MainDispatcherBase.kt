package dispatch

import coroutine.BaseDispatcher
import coroutine.DelayProvider

/**
 * Sealed: every subclass, such as HandlerDispatcher, must be declared in this package and module.
 */
sealed class MainDispatcherBase : BaseDispatcher(), DelayProvider
