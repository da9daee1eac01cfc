package org.britevel.android.model

import org.britevel.android.enums.SelectCameraEnum
import org.britevel.android.fragments.video.BaseVideoFragment
import org.britevel.android.fragments.video.CustomVideoFragment
import org.britevel.android.fragments.video.FpvFragment
import org.britevel.android.fragments.video.HDMIVideoFragment
import org.britevel.android.fragments.video.NPV3VideoFragment
import org.britevel.android.fragments.video.asia.AsiaVideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC01VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC10VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment
import org.britevel.android.fragments.video.galbedex.GalbedexC20VideoFragment
import org.britevel.android.fragments.video.topotek.TopotekDoubleVideoFragment
import org.britevel.android.fragments.video.topotek.TopotekThreeVideoFragment
import org.britevel.android.fragments.video.topotek.TopotekVideoFragment
import org.britevel.android.fragments.video.x30.X30VideoFragment
import org.britevel.android.fragments.video.zingto.ZingtoVideoFragment

/**
 * A new video page for the camera a slot is set to (AppConnectCfg.getFirstCamera/getSecondCamera
 * hand it its arguments), or null for a hidden or unsupported slot. The C11 to C14 Pro cameras
 * share the C12 page, which tells them apart by the enum in its arguments. Kept beside
 * AppConnectCfg, its only user.
 */
val SelectCameraEnum.cameraFragment: BaseVideoFragment?
    get() = when (this) {
        // No else branch: a new SelectCameraEnum entry will not compile until it is given a page
        // or null here. A null slot gets no video page.
        SelectCameraEnum.NOT_SUPPORT, SelectCameraEnum.HIDE -> null
        // Every read builds a new fragment; two reads give two separate instances.
        SelectCameraEnum.ONLY_FPV -> FpvFragment()
        SelectCameraEnum.NORMAL_NPV3 -> NPV3VideoFragment()
        SelectCameraEnum.NORMAL_CUSTOM_1, SelectCameraEnum.NORMAL_CUSTOM_2 -> CustomVideoFragment()
        SelectCameraEnum.GALBEDEX_C01 -> GalbedexC01VideoFragment()
        SelectCameraEnum.GALBEDEX_C10 -> GalbedexC10VideoFragment()
        // Every camera of this family gets the same page class; a new variant has to be added to
        // this list.
        SelectCameraEnum.GALBEDEX_C11VL, SelectCameraEnum.GALBEDEX_C12VL, SelectCameraEnum.GALBEDEX_C12IR,
        SelectCameraEnum.GALBEDEX_C13VL, SelectCameraEnum.GALBEDEX_C13IR, SelectCameraEnum.GALBEDEX_C14VL,
        SelectCameraEnum.GALBEDEX_C14IR, SelectCameraEnum.GALBEDEX_C14PROVL, SelectCameraEnum.GALBEDEX_C14PROIR ->
            GalbedexC12VideoFragment()
        SelectCameraEnum.GALBEDEX_C20 -> GalbedexC20VideoFragment()
        SelectCameraEnum.TOPOTEK -> TopotekVideoFragment()
        SelectCameraEnum.TOPOTEK_DOUBLE -> TopotekDoubleVideoFragment()
        SelectCameraEnum.TOPOTEK_THREE -> TopotekThreeVideoFragment()
        SelectCameraEnum.X30 -> X30VideoFragment()
        SelectCameraEnum.ZINGTO -> ZingtoVideoFragment()
        SelectCameraEnum.HDMI -> HDMIVideoFragment()
        SelectCameraEnum.ASIA -> AsiaVideoFragment()
    }
