/*
 * Suspends on an RxJava Observable by blocking inside AsyncController's await until its first item
 * arrives.
 */
package co.valbelio.asyncawait

import rx.Observable

suspend fun <V> AsyncController.await(observable: Observable<V>): V
{
	return await()
	{
		observable.toBlocking().first()
	}
}
