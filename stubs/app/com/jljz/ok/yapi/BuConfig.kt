// Stand-in for the jljz BuConfig: which base domain XokUtils answers (true = main, false = backup).
package com.jljz.ok.yapi

class BuConfig(val isMain: Boolean)
