// Stands in for DivKit's error-collecting ParsingErrorLogger (DivKit is not served).
package common

import logging.Logger

class ErrorCallback : Logger
