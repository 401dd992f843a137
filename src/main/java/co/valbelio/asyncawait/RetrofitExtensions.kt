/*
 * Runs a Retrofit call synchronously inside AsyncController's await block, returning the response
 * body or throwing RetrofitHttpError.
 */
package co.valbelio.asyncawait

import retrofit2.Call

suspend fun <V> AsyncController.awaitSuccessful(call: Call<V>): V
{
	return await()
	{
		val response = call.execute()

		// Throws RetrofitHttpError

		if(!response.isSuccessful) throw RetrofitHttpError(response)

		response.body()
	}
}
