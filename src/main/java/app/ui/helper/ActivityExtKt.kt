/*
 * Top-level Kotlin extension helpers for activities, fragment activities and views. Most of them
 * read stored "guide_*" timestamps through SpUtils and test whether more than 30 minutes have
 * passed, either to pick which guide to show (delivered as an Int to a callback) or to count how
 * many are due. Those timestamps are only read here, never written. The rest load an icon from an
 * APK file, build a shuffled list of installed non-system apps, convert dp to pixels and gate work
 * on storage access. The ad-named loaders do no loading and just run their callback at once.
 */
package app.ui.helper

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.teltator.battery.app.guide.GuideActivity
import com.galtarel.jvnveaa.model.AppInfo

import java.util.Collections
import java.util.Date
import java.util.Random

import app.R
import app.base.common.util.SpUtils
import app.base.common.util.ToastUtils
import app.common.ui.helper.AppManager
import org.jetbrains.anko.startActivity

val requestCode = 1111

/**
 * Reads the archive at the given path without installing it and returns its launcher icon, or null
 * if the file cannot be parsed. A null url throws at the `!!`.
 */
fun getApkIcon(context: Context, url: String?): Drawable? {
    val packageManager = context.packageManager
    var drawable: Drawable? = null
    val packageArchiveInfo = packageManager.getPackageArchiveInfo(url!!, PackageManager.GET_ACTIVITIES)
    if (packageArchiveInfo != null) {
        val applicationInfo = packageArchiveInfo.applicationInfo
        // Pointing both source paths at the archive lets loadIcon resolve the icon from the APK's
        // own resources; without this the lookup has no installed package to read from.
        applicationInfo.sourceDir = url
        applicationInfo.publicSourceDir = url
        try {
            // An OutOfMemoryError while decoding the icon is swallowed, leaving drawable null.
            drawable = applicationInfo.loadIcon(packageManager)
        } catch (e: OutOfMemoryError) {
        }
    }
    return drawable
}

/**
 * Both ends are inclusive: randomInt(3, 5) calls nextInt(3), which gives 0..2, then adds 3, so the
 * result is 3, 4 or 5.
 */
fun randomInt(min: Int, max: Int): Int = Random().nextInt(max - min + 1) + min

/**
 * On Android 11 (R) and later, the callback runs only when all-files access is granted; otherwise
 * a toast is shown and the callback is dropped. On older versions it always runs.
 */
fun checkStoragePermission(callback: (() -> Unit)?){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
        ToastUtils.show("无法使用文件权限")
    } else {
        callback?.invoke()
    }
}

/**
 * Runs the callback synchronously with no other work; a null callback makes this a no-op.
 */
fun Activity.loadInter(callback: (() -> Unit)? = null) {
    callback?.invoke()
}

/**
 * Returns up to `no` installed non-system apps that have a non-empty label and an icon, in random
 * order. If none qualify, it returns four placeholder entries built from bundled drawables.
 */
fun FragmentActivity.getAppList(no: Int = 12): MutableList<AppInfo> {
    val appList = mutableListOf<AppInfo>()
    val packageManager = packageManager
    // MATCH_UNINSTALLED_PACKAGES also reports packages that were removed but kept their data.
    val applicationInfoList = packageManager.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES)
    for (applicationInfo in applicationInfoList) {
        // Apps carrying FLAG_SYSTEM are skipped.
        if (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
            continue //是系统应用不用
        }
        val appName = applicationInfo.loadLabel(packageManager).toString()
        val packageName = applicationInfo.packageName
        val icon = applicationInfo.loadIcon(packageManager)
        // The cap is checked only after the label and icon of the next app are loaded, so with no
        // = 12 the loop breaks on the thirteenth candidate.
        if (appList.size == no) {
            break
        }
        // These three package names are never listed.
        if ("com.yn.battery.hhsdw" == packageName) {
            continue
        }
        if ("com.cmic.mmnes" == packageName) {
            continue
        }
        if (packageName.equals("com.xd.clear.photosynthesis")) {
            continue
        }
        if (icon == null) {
            continue

        }
        // loadLabel is not expected to return null, so in practice this only rejects labels that
        // are an empty string.
        val isEmpty = appName == null || appName.length == 0
        if (!isEmpty) {
            appList += AppInfo(appName, packageName, icon, false)
        }
    }
    // Placeholders use an empty package name, so callers cannot launch them as packages.
    if (appList.size == 0) {
        appList += AppInfo("微信", "", resources.getDrawable(R.mipmap.h_w, null), false)
        appList += AppInfo("抖音", "", resources.getDrawable(R.mipmap.h_dy, null), false)
        appList += AppInfo("支付宝", "", resources.getDrawable(R.mipmap.h_zfb, null), false)
        appList += AppInfo("钉钉", "", resources.getDrawable(R.mipmap.h_dd, null), false)
    }
    // Shuffling happens after the fallback too, so placeholder order also varies between calls.
    Collections.shuffle(appList)
    println("返回数据的个数" + appList.size)
    return appList
}

/**
 * Both branches finish the activity. While the first-install flag is still true, GuideActivity is
 * started first, unless AppManager already tracks an instance of it.
 */
fun Activity.finshJudge() {
    if (SpUtils.getBoolean("isFirstInstallApp", true)) {
        if (AppManager.getInstance().getActivity(GuideActivity::class.java) == null) {
            startActivity<GuideActivity>()
        }
        finish()
    } else {
        finish()
    }
}

/**
 * Like loadInter, this only invokes the callback immediately.
 */
fun Activity.loadFull(callback: (() -> Unit)?) {
    callback?.invoke()
}

/**
 * 首次安装1和2和3和4引导位置选择
 */
fun FragmentActivity.firstInstallGuideStateJudge(num: Int, callback: ((Int) -> Unit)?) {
    // Cases 1 to 4 map to their own timestamp keys. The callback receives 0 when more than 30
    // minutes (1000 * 30 * 60 = 1,800,000 ms) have passed since that timestamp and 1 otherwise.
    // Any other num never calls back.
    when (num) {
        1 -> {
            // Example: stored at T and checked at T + 10 min, 600,000 is not greater than
            // 1,800,000, so the callback gets 1.
            if (Date().time - SpUtils.getLong("guide_xthdyh_time") > 1000 * 30 * 60) {
                callback?.invoke(0)
            } else {
                callback?.invoke(1)
            }
        }
        2 -> {
            if (Date().time - SpUtils.getLong("guide_sdgl_time") > 1000 * 30 * 60) {
                callback?.invoke(0)
            } else {
                callback?.invoke(1)
            }
        }
        3 -> {
            if (Date().time - SpUtils.getLong("guide_dcjkbh_time") > 1000 * 30 * 60) {
                callback?.invoke(0)
            } else {
                callback?.invoke(1)
            }
        }
        4 -> {
            if (Date().time - SpUtils.getLong("guide_yxhd_time") > 1000 * 30 * 60) {
                callback?.invoke(0)
            } else {
                callback?.invoke(1)
            }
        }
    }
}

/**
 * The listener is always given the view it was registered on, so the cast back to T holds.
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(it as T) }

/**
 * Checks four timestamps in a fixed order (pmsd, cool, gcbh, dcsp) and reports the 1-based
 * position of the first one older than 30 minutes, or 0 if none is. The callback is invoked
 * exactly once.
 */
fun FragmentActivity.homeCenterGuidePriorityJudge(callback: ((Int) -> Unit)?) {
    if (Date().time - SpUtils.getLong("guide_pmsd_time") > 1000 * 30 * 60) {
        callback?.invoke(1)
    } else {
        if (Date().time - SpUtils.getLong("guide_cool_time") > 1000 * 30 * 60) {
            callback?.invoke(2)
        } else {
            if (Date().time - SpUtils.getLong("guide_gcbh_time") > 1000 * 30 * 60) {
                callback?.invoke(3)
            } else {
                if (Date().time - SpUtils.getLong("guide_dcsp_time") > 1000 * 30 * 60) {
                    callback?.invoke(4)
                }else{
                    callback?.invoke(0)
                }
            }
        }
    }
}

/**
 * Counts, from 0 to 4, how many of the four first-install guide timestamps are older than 30
 * minutes. These are the same keys and test that firstInstallGuidePriorityJudge walks.
 */
fun FragmentActivity.firstInstallNoGuideNumber(): Int {
    var no = 0
    if (Date().time - SpUtils.getLong("guide_xthdyh_time") > 1000 * 30 * 60) {
        no++
    }
    if (Date().time - SpUtils.getLong("guide_sdgl_time") > 1000 * 30 * 60) {
        no++
    }
    if (Date().time - SpUtils.getLong("guide_dcjkbh_time") > 1000 * 30 * 60) {
        no++
    }
    if (Date().time - SpUtils.getLong("guide_yxhd_time") > 1000 * 30 * 60) {
        no++
    }
    return no
}

/**
 * Invokes the callback at once without loading anything.
 */
fun Activity.loadRewardvideo(callback: (() -> Unit)?) {
    callback?.invoke()
}

/**
 * Uses the system display metrics, not an activity's, and truncates the result. At density 2.0, 16
 * dp gives 32 px, while 10.3 px would become 10.
 */
fun Number.dp2px(): Int {
    val value: Float = this.toFloat()
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics).toInt()
}

fun Activity.loadInterNative(view:ViewGroup,position: Int=0){
    // Intentionally empty.
}
/**
 * Reports the first stale first-install guide, with numbers matching the cases of
 * firstInstallGuideStateJudge: 1 for xthdyh, 2 for sdgl, 3 for dcjkbh, 4 for yxhd, or 0 when all
 * are within 30 minutes.
 */
fun FragmentActivity.firstInstallGuidePriorityJudge(callback: ((Int) -> Unit)?){
    if (Date().time - SpUtils.getLong("guide_xthdyh_time") > 1000 * 30 * 60) {
        callback?.invoke(1)
    } else {
        if (Date().time - SpUtils.getLong("guide_sdgl_time") > 1000 * 30 * 60) {
            callback?.invoke(2)
        } else {
            if (Date().time - SpUtils.getLong("guide_dcjkbh_time") > 1000 * 30 * 60) {
                callback?.invoke(3)
            } else {
                if (Date().time - SpUtils.getLong("guide_yxhd_time") > 1000 * 30 * 60) {
                    callback?.invoke(4)
                }else{
                    callback?.invoke(0)
                }
            }
        }
    }
}
//首页中间图标页面展示
fun FragmentActivity.homeCenterFunNumber():Int{
    // Counts the same four home keys as homeCenterGuidePriorityJudge, so a result of 0 matches
    // that method calling back with 0.
    var no = 0
    if (Date().time - SpUtils.getLong("guide_pmsd_time") > 1000 * 30 * 60) {
        no++
    }
    if (Date().time - SpUtils.getLong("guide_cool_time") > 1000 * 30 * 60) {
        no++
    }
    if (Date().time - SpUtils.getLong("guide_gcbh_time") > 1000 * 30 * 60) {
        no++
    }
    if (Date().time - SpUtils.getLong("guide_dcsp_time") > 1000 * 30 * 60) {
        no++
    }
    return no
}

// With skipCurrent set, the guide of the given current page (1-5) is left out of the choice.
fun FragmentActivity.finishPageGuide(skipCurrent: Boolean = false, current: Int = 0, callback: ((Int) -> Unit)? = null){
    // The five keys here are numbered pmsd = 1, gcbh = 2, dcsp = 3, wlhd = 4, sjjs = 5. This
    // differs from homeCenterGuidePriorityJudge, where gcbh is 3. Without skipping, the first
    // stale key in that order wins, or 0 if none is stale.
    if (!skipCurrent) {
        if (Date().time - SpUtils.getLong("guide_pmsd_time") > 1000 * 30 * 60) {
            callback?.invoke(1)
        } else {
            if (Date().time - SpUtils.getLong("guide_gcbh_time") > 1000 * 30 * 60) {
                callback?.invoke(2)
            } else {
                if (Date().time - SpUtils.getLong("guide_dcsp_time") > 1000 * 30 * 60) {
                    callback?.invoke(3)
                } else {
                    if (Date().time - SpUtils.getLong("guide_wlhd_time") > 1000 * 30 * 60) {
                        callback?.invoke(4)
                    } else {
                        if (Date().time - SpUtils.getLong("guide_sjjs_time") > 1000 * 30 * 60) {
                            callback?.invoke(5)
                        } else {
                            callback?.invoke(0)
                        }
                    }
                }
            }
        }
    } else {
        // Each case runs the same ordered scan with the current page's key removed. A current
        // value outside 1..5 matches no case, so the callback is never invoked.
        when (current) {
            1 -> {
                if (Date().time - SpUtils.getLong("guide_gcbh_time") > 1000 * 30 * 60) {
                    callback?.invoke(2)
                } else {
                    if (Date().time - SpUtils.getLong("guide_dcsp_time") > 1000 * 30 * 60) {
                        callback?.invoke(3)
                    } else {
                        if (Date().time - SpUtils.getLong("guide_wlhd_time") > 1000 * 30 * 60) {
                            callback?.invoke(4)
                        } else {
                            if (Date().time - SpUtils.getLong("guide_sjjs_time") > 1000 * 30 * 60) {
                                callback?.invoke(5)
                            } else {
                                callback?.invoke(0)
                            }
                        }
                    }
                }
            }
            // Example: current = 2, pmsd is fresh and dcsp was stored 40 minutes ago, so the
            // callback gets 3.
            2 -> {
                if (Date().time - SpUtils.getLong("guide_pmsd_time") > 1000 * 30 * 60) {
                    callback?.invoke(1)
                } else {
                    if (Date().time - SpUtils.getLong("guide_dcsp_time") > 1000 * 30 * 60) {
                        callback?.invoke(3)
                    } else {
                        if (Date().time - SpUtils.getLong("guide_wlhd_time") > 1000 * 30 * 60) {
                            callback?.invoke(4)
                        } else {
                            if (Date().time - SpUtils.getLong("guide_sjjs_time") > 1000 * 30 * 60) {
                                callback?.invoke(5)
                            } else {
                                callback?.invoke(0)
                            }
                        }
                    }
                }
            }
            3 -> {
                if (Date().time - SpUtils.getLong("guide_pmsd_time") > 1000 * 30 * 60) {
                    callback?.invoke(1)
                } else {
                    if (Date().time - SpUtils.getLong("guide_gcbh_time") > 1000 * 30 * 60) {
                        callback?.invoke(2)
                    } else {
                        if (Date().time - SpUtils.getLong("guide_wlhd_time") > 1000 * 30 * 60) {
                            callback?.invoke(4)
                        } else {
                            if (Date().time - SpUtils.getLong("guide_sjjs_time") > 1000 * 30 * 60) {
                                callback?.invoke(5)
                            } else {
                                callback?.invoke(0)
                            }
                        }
                    }
                }
            }
            4 -> {
                if (Date().time - SpUtils.getLong("guide_pmsd_time") > 1000 * 30 * 60) {
                    callback?.invoke(1)
                } else {
                    if (Date().time - SpUtils.getLong("guide_gcbh_time") > 1000 * 30 * 60) {
                        callback?.invoke(2)
                    } else {
                        if (Date().time - SpUtils.getLong("guide_dcsp_time") > 1000 * 30 * 60) {
                            callback?.invoke(3)
                        } else {
                            if (Date().time - SpUtils.getLong("guide_sjjs_time") > 1000 * 30 * 60) {
                                callback?.invoke(5)
                            } else {
                                callback?.invoke(0)
                            }
                        }
                    }
                }
            }
            5 -> {
                if (Date().time - SpUtils.getLong("guide_pmsd_time") > 1000 * 30 * 60) {
                    callback?.invoke(1)
                } else {
                    if (Date().time - SpUtils.getLong("guide_gcbh_time") > 1000 * 30 * 60) {
                        callback?.invoke(2)
                    } else {
                        if (Date().time - SpUtils.getLong("guide_dcsp_time") > 1000 * 30 * 60) {
                            callback?.invoke(3)
                        } else {
                            if (Date().time - SpUtils.getLong("guide_wlhd_time") > 1000 * 30 * 60) {
                                callback?.invoke(4)
                            } else {
                                callback?.invoke(0)
                            }
                        }
                    }
                }
            }
        }
    }
}
