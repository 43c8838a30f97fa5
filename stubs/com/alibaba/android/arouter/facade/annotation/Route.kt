// Stand-in for ARouter's @Route (com.alibaba.android.arouter, served, but ARouter finds routes only in an APK's dex files or through its Gradle plugin): kept at run time so the stand-in ARouter can read it from the manifest's activities.
package com.alibaba.android.arouter.facade.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Route(val path: String)
