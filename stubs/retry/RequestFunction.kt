// Stand-in for datatransport's retry function as used by the CCT backend (one HTTP attempt).
package retry

import backend.HttpResponse
import support.HttpRequest

interface RequestFunction {
    fun perform(request: HttpRequest): HttpResponse
}
