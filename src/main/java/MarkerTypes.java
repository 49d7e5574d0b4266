/**
 * Empty interface that declares no constants and no methods.
 */
interface MarkerTypes {}
