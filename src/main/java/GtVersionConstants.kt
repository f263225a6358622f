/**
 * SDK version numbers, read together as major.minor.build, here 0.1.57.
 */
object GtVersionConstants {
  const val GT_SDK_VERSION_MAJOR: Byte = 0
  const val GT_SDK_VERSION_MINOR: Byte = 1
  const val GT_SDK_VERSION_BUILD: Byte = 57
}
