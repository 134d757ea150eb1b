// Stand-in for Flutter's embedding: the engine that a plugin is attached to.
package io.flutter.embedding.engine

class FlutterEngine
