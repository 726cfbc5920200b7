#!/usr/bin/python3
# Stand-in for the RTSP camera: Debian's GStreamer RTSP server serving a live test pattern
# at rtsp://127.0.0.1:PORT/cam as H.264 or H.265, optionally behind Digest user/password.
import argparse

import gi

gi.require_version('Gst', '1.0')
gi.require_version('GstRtsp', '1.0')
gi.require_version('GstRtspServer', '1.0')
from gi.repository import GLib, Gst, GstRtsp, GstRtspServer

parser = argparse.ArgumentParser()
parser.add_argument('--port', default='8554')
parser.add_argument('--codec', choices=['h264', 'h265'], default='h264')
parser.add_argument('--size', default='640x360')
parser.add_argument('--user')
parser.add_argument('--password')
args = parser.parse_args()

Gst.init(None)
width, height = args.size.split('x')
if args.codec == 'h264':
    encode = 'x264enc tune=zerolatency key-int-max=30 ! rtph264pay name=pay0 pt=96 config-interval=1'
else:
    encode = 'x265enc tune=zerolatency key-int-max=30 ! rtph265pay name=pay0 pt=96 config-interval=1'
factory = GstRtspServer.RTSPMediaFactory()
factory.set_launch('( videotestsrc is-live=true pattern=ball ! video/x-raw,width=%s,height=%s,framerate=15/1 '
                   '! videoconvert ! %s )' % (width, height, encode))
factory.set_shared(True)

server = GstRtspServer.RTSPServer()
server.set_address('127.0.0.1')
server.set_service(args.port)
if args.user:
    auth = GstRtspServer.RTSPAuth()
    auth.set_supported_methods(GstRtsp.RTSPAuthMethod.DIGEST)
    token = GstRtspServer.RTSPToken()
    token.set_string('media.factory.role', 'user')
    auth.add_digest(args.user, args.password or '', token)
    server.set_auth(auth)
    permissions = GstRtspServer.RTSPPermissions()
    permissions.add_permission_for_role('user', 'media.factory.access', True)
    permissions.add_permission_for_role('user', 'media.factory.construct', True)
    factory.set_permissions(permissions)
server.get_mount_points().add_factory('/cam', factory)
server.attach(None)
print('rtsp://127.0.0.1:%s/cam' % args.port, flush=True)
GLib.MainLoop().run()
