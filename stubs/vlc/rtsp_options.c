/*
 * STAND-IN (test scope), not VLC's RTSP access module: Debian's VLC ships no live555 module, whose
 * options ModelVLC.getVlcArgs passes, so libVLC refuses them ("unknown option") and makes no media
 * player. This VLC 3 plug-in only declares those options; it opens, decodes and streams nothing.
 * The build compiles it into target/vlc-plugins (pom.xml), which VLC_PLUGIN_PATH names.
 */
#define MODULE_STRING "rtsp_options"
#define __PLUGIN__
#include <vlc_common.h>
#include <vlc_plugin.h>

vlc_module_begin()
    set_shortname("RTSP options")
    set_description("RTSP options without an RTSP access (stand-in)")
    add_integer("rtsp-frame-buffer-size", 250000, "RTSP frame buffer size", NULL, true)
    add_string("rtsp-user", NULL, "RTSP user name", NULL, true)
    add_password("rtsp-pwd", NULL, "RTSP password", NULL, true)
vlc_module_end()
